/*
 * Data class pairing img with xiangshu, which defaults to the string "0".
 */
package net.dorrinix.dorrinix.ui.activity.home.task

data class AnswerDetail(
    var img: String,
    var xiangshu: String = "0"
)
