/*
 * Groups the web view and location callbacks with answer submission into one host for task pages.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.ui.activity.home.domain.Details

interface TaskHost : TaskWebViewHost, TaskLocationViewHost {
    fun submitAnswer(detail: MutableList<Details>)
}
