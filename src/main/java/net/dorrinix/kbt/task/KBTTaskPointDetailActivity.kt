package net.dorrinix.kbt.task

const val kbtTaskPointDetail = "/kbt/task/point"
/**
 * Four %s slots filled in order: taskId, type, detailType, tapSwitch. String.format inserts them
 * without URL encoding.
 */
const val kbtTaskPointDetailWithParams = "/kbt/task/point?taskId=%s&type=%s&detailType=%s&tapSwitch=%s&"
