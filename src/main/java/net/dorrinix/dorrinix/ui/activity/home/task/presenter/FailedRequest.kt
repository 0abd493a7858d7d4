package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import net.dorrinix.dorrinix.http.RequestDomain

/**
 * Request for the failed-task list, sent with start left at "0".
 */
class FailedRequest : RequestDomain() {
    var start: String = "0"
}
