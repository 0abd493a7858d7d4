package net.dorrinix.kbt.main

/**
 * Route path for the sub-task list screen.
 */
const val subTaskPath = "/kbt/main/task"
