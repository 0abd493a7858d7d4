/*
 * Mutable hot-task record in which hasAnswer stays null, not false, until it is set.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

class HomeTaskHotDomain {
    var id: String = ""
    var title: String = ""
    var type: String = ""
    var document: String = ""
    var deadline: String = "0"
    var taskType: String = "0"
    var hasAnswer: Boolean? = null
}
