/*
 * Provides a DialogFragment base that shows a layout chosen by a subclass as a full-width sheet
 * pinned to the bottom of the screen. onCreate applies the BottomDialog style with no title.
 * onCreateView inflates getLayoutRes() and hands the view to bindView before returning it. onStart
 * writes the width, height, gravity and dim into the window attributes once the window exists.
 */
package net.dorrinix.dorrinix.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import net.dorrinix.dorrinix.R

private const val DEFAULT_DIM = .2f

/**
 * A dialog fragment pinned to the bottom of the screen: subclasses give the layout and fill it in
 * bindView.
 */
abstract class BaseBottomDialog : DialogFragment() {

    abstract fun getLayoutRes(): Int

    abstract fun bindView(v: View)

    /** Window height in px, or a WindowManager.LayoutParams size constant. */
    open fun getHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    open val dimAmount: Float
        get() = DEFAULT_DIM

    open fun getCancelOutside(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The DialogFragment has already created its dialog by this point, so the outside-touch
        // setting is applied before the content is added.
        dialog?.setCanceledOnTouchOutside(getCancelOutside())
        val v = inflater.inflate(getLayoutRes(), container, false)
        bindView(v)
        return v
    }

    override fun onStart() {
        super.onStart()
        // When there is no dialog or window, the sizing is skipped.
        val window = dialog?.window ?: return
        val params = window.attributes
        params.dimAmount = dimAmount
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = getHeight()
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    fun showDialog(fm: FragmentManager) {
        show(fm, javaClass.simpleName)
    }
}
