/*
 * Holds the display options and an optional click callback for one row of a settings list.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.view.View

class SettingItem() {

    var onClickItem : ((SettingItem, View)->Unit)? = null

    lateinit var title: String
    var topSpace = false
    var bottomLine = true
    var rightInfo=""
}
