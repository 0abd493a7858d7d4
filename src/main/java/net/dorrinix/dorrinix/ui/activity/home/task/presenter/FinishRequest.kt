/*
 * Request body for finished-task list requests; start is the paging value sent.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import net.dorrinix.dorrinix.http.RequestDomain

class FinishRequest : RequestDomain() {
    var start: String = "1"
}
