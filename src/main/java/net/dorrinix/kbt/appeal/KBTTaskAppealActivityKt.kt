/*
 * Appeal route path, plus a template taking answerId, taskId and pointId in that order.
 */
@file:JvmName("KBTTaskAppealActivityKt")

package net.dorrinix.kbt.appeal

const val pathAppeal = "/kbt/task/appeal"
const val pathAppealWithParams = "/kbt/task/appeal?answerId=%s&taskId=%s&pointId=%s"
