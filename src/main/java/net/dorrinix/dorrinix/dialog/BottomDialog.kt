package net.dorrinix.dorrinix.dialog

import android.view.View

/**
 * Argument keys; each must stay distinct or saved values overwrite each other.
 */
private const val KEY_CANCEL_OUTSIDE = "bottom_cancel_outside"

private const val KEY_HEIGHT = "bottom_height"

private const val KEY_DIM = "bottom_dim"

private const val KEY_LAYOUT_RES = "bottom_layout_res"

/**
 * Bottom dialog whose layout, height, dim and outside-cancel come from its arguments; subclasses
 * override the getters they fix in code.
 */
open class BottomDialog : BaseBottomDialog() {

    override fun getLayoutRes(): Int = arguments?.getInt(KEY_LAYOUT_RES) ?: 0

    override fun getHeight(): Int = arguments?.getInt(KEY_HEIGHT, super.getHeight()) ?: super.getHeight()

    override val dimAmount: Float
        get() = arguments?.getFloat(KEY_DIM, super.dimAmount) ?: super.dimAmount

    override fun getCancelOutside(): Boolean =
        arguments?.getBoolean(KEY_CANCEL_OUTSIDE, super.getCancelOutside()) ?: super.getCancelOutside()

    override fun bindView(v: View) {
    }
}
