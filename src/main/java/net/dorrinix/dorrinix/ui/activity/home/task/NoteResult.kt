/*
 * Plain data pair of an image string and a text string.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

data class NoteResult(
        val img: String,
        val text: String
)
