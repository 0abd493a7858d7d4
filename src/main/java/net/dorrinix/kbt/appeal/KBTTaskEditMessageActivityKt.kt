/*
 * Edit notice route path, plus a template taking the notifyId.
 */
@file:JvmName("KBTTaskEditMessageActivityKt")

package net.dorrinix.kbt.appeal

const val pathEditMessage = "/kbt/edit/message"
const val pathEditMessageWithParams = "/kbt/edit/message?notifyId=%s"
