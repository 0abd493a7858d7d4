/*
 * Immutable tab entry with a label, an Int resource for each of the checked and normal states, and
 * a checked flag.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

data class TabViewDomain(
    val itemName:String,
    val itemCheckRes:Int,
    val itemNormalRes:Int,
    val itemIsChecked:Boolean
)
