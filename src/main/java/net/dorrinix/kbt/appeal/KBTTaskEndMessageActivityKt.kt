/*
 * Task close route path, plus a template taking the notifyId.
 */
@file:JvmName("KBTTaskEndMessageActivityKt")

package net.dorrinix.kbt.appeal

const val pathKbtTaskClose = "/kbt/task/close"
const val pathKbtTaskCloseWithParams = "/kbt/task/close?notifyId=%s"
