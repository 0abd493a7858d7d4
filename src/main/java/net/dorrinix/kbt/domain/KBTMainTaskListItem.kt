/*
 * Holds a primary task's display data. The completed, scheduled and surplus numbers arrive as
 * strings and are not parsed here.
 */
package net.dorrinix.kbt.domain

/**
 * A primary task. An empty invitaCode means it is not claimed yet; its sub-tasks open once it is.
 */
class KBTMainTaskListItem {
    var taskId: String = ""
    var invitaCode: String? = null
    var title: String? = null
    var imageUrl: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var isShow: Boolean = false
    var completedNumber: String? = null
    var scheduledNumber: String? = null
    var surplusNumber: String? = null
}
