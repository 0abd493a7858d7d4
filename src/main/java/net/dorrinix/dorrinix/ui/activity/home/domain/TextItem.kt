/*
 * Immutable pair of a string and its Int position, with value equality from the data class.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

data class TextItem(val str:String, val position:Int)
