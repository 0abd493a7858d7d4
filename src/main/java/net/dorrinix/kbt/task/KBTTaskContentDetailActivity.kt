package net.dorrinix.kbt.task

/**
 * Route path string, which callers must match exactly.
 */
const val kbtTaskContentDetail = "/kbt/task/content/detail"
