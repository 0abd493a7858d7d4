/*
 * Pairs a task id with its status string as a value object.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

data class Status(
        /**
         * 任务id
         */
        val taskId: String,
        //任务状态
        val taskStatus: String
)
