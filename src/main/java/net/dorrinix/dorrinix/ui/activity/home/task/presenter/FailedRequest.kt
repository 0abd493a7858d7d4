package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import net.dorrinix.dorrinix.http.RequestDomain

/**
 * Request for the failed-task list; start stays "0" for the first page and load-more sets it
 * to the cursor from the last response.
 */
class FailedRequest : RequestDomain() {
    var start: String = "0"
}
