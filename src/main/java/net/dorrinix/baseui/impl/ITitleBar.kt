/*
 * Contract for a title bar with title text, action views, a back button and a title type.
 */
package net.dorrinix.baseui.impl

import android.view.View
import net.dorrinix.baseui.view.SZImageView

interface ITitleBar {
    fun addAction(actions: List<View>, clear: Boolean)

    fun setTitle(title: String)

    val backView: SZImageView

    fun showBack(show: Boolean)

    fun setTitleType(type: Int)
}
