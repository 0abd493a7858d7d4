/*
 * Data for one entry: its name, icon, click action and holder.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

class MyFragmentItem(var name: String, var  resId: Int, var redPoint: Int, var onClick: (MyFragmentItem) -> Unit) {
    lateinit var holder: MyFragmentItemHolder

}
