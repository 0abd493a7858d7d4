/*
 * Task result route path, plus a template taking the taskId.
 */
@file:JvmName("KBTTaskResultDetailActivityKt")

package net.dorrinix.kbt.appeal

const val pathKbtTaskResult = "/kbt/task/result"
const val pathKbtTaskResultWithParams = "/kbt/task/result?taskId=%s"
