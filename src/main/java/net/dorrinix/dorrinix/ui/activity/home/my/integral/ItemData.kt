/*
 * Pairs restId with a title; type is lateinit and throws if read before it is assigned.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

class ItemData(
    val restId: Int,
    val title: String,
) {
  lateinit var type: String
}
