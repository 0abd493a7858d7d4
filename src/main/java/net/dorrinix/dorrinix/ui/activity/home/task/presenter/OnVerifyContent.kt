/*
 * Holder for a single timeBalance string, empty until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

class OnVerifyContent{
    var timeBalance: String = ""
}
