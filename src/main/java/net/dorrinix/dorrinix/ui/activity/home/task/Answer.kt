/*
 * Holds one answer's type and title, with id and answer defaulting to empty strings.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

open class Answer(
    var type: String,
    var title: String,
    var id: String = "",
    var answer: Any = ""
)
