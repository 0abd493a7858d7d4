package net.dorrinix.kbt.task

const val kbtTaskDetail = "/kbt/task/desc"
/**
 * Fill with String.format, taskId then detailType; "12", "1" gives
 * "/kbt/task/desc?taskId=12&detailType=1".
 */
const val kbtTaskDetailWithParams = "/kbt/task/desc?taskId=%s&detailType=%s"
