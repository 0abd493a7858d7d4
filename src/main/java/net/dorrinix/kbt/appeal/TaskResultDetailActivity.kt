package net.dorrinix.kbt.appeal

const val pathTaskResultDetail = "/kbt/task/result/detail"
/**
 * Placeholders are filled in order: taskId, pointId, typeId.
 */
const val pathTaskResultDetailWithParams = "$pathTaskResultDetail?taskId=%s&pointId=%s&typeId=%s"
/**
 * Opened from a notification by notifyId, with typeId fixed at 2.
 */
const val pathTaskResultDetailWithParamsMessage = "$pathTaskResultDetail?notifyId=%s&typeId=2"
