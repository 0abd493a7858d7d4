/*
 * On every size change, resets the base view's intWidth and intHeight to half the new width and
 * height and sets intLocation to 0; a 120 by 80 view gets 60 and 40.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet

import net.dorrinix.baseui.view.RoundAngleImageView

/**
 * An image cut to a circle: a rounded-corner image whose corner radius is half its size.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundAngleImageView(context, attrs) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        intWidth = w / 2
        intHeight = h / 2
        intLocation = 0
    }
}
