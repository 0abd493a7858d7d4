/*
 * Value type for one home task; type defaults to "1" and isAnswer may be null.
 */
package net.dorrinix.dorrinix.ui.activity.home.main.presenter

data class HomeTaskDomain(
    val title: String,
    val id: String,
    var type: String = "1",
    var deadTime: String = "", val document: String, val taskType: String = "", val isAnswer: Boolean? = null
)
