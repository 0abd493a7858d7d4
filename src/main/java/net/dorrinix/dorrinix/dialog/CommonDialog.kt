/*
 * Builds and shows a fixed-layout alert dialog with an optional title, a message and up to two
 * text buttons. Builder collects texts, optional text-appearance styles and click callbacks
 * through chained setters. build() hands the Builder to CommonDialog, whose show() displays the
 * dialog, swaps in R.layout.dialog_common and copies each set value onto its views through
 * inflate(). Nothing is read from the Builder until show(), so changes made to it after build()
 * still take effect.
 */
package net.dorrinix.dorrinix.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import net.dorrinix.dorrinix.R

class CommonDialog(private val mBuilder: Builder) {
    /**
     * Created from the Builder's context as soon as CommonDialog is constructed, but its content
     * is only set in show().
     */
    private var mDialog: AlertDialog = AlertDialog.Builder(mBuilder.context).create()

    class Builder(val context: Context) {
        var mTitle: CharSequence? = null
        var mLeftText: CharSequence? = null
        var mRightText: CharSequence? = null
        // Style fields hold text-appearance resource ids, and null keeps the layout's own look.
        var mTitleStyle: Int? = null
        var mLeftStyle: Int? = null
        var mRightStyle: Int? = null
        // Defaults to an empty string, so the message view is always filled and made visible even
        // when setMessage() is never called.
        var message: CharSequence = ""
        var mOnClickRight: ((view: View?) -> Unit)? = null
        var mOnClickLeft: ((view: View?) -> Unit)? = null
        var mMsgStyle: Int? = null

        fun setTitle(title: CharSequence, titleStyle: Int? = null): Builder {
            this.mTitle = title
            this.mTitleStyle = titleStyle
            return this
        }

        fun setLeftButton(
            text: CharSequence,
            leftStyle: Int? = null,
            click: ((view: View?) -> Unit)? = null
        ): Builder {
            this.mLeftText = text
            this.mLeftStyle = leftStyle
            mOnClickLeft = click
            return this
        }

        fun setRightButton(
            text: CharSequence,
            rightStyle: Int? = null,
            click: ((view: View?) -> Unit)? = null
        ): Builder {
            this.mRightText = text
            this.mRightStyle = rightStyle
            mOnClickRight = click
            return this
        }

        fun setMessage(msg: CharSequence, msgStyle: Int? = null): Builder {
            message = msg
            mMsgStyle = msgStyle
            return this
        }

        fun build(): CommonDialog {
            return CommonDialog(this)
        }

        // Each call builds a new CommonDialog and therefore a new AlertDialog.
        fun show() {
            build().show()
        }
    }

    fun show() {
        mDialog.show()
        // Not cancelable, so back presses and outside touches don't close it; only a view with a
        // click callback dismisses it.
        mDialog.setCancelable(false)
        // The layout replaces the AlertDialog content after show(), and the views below are looked
        // up in it, so this must come before the findViewById calls.
        mDialog.setContentView(R.layout.dialog_common)
        val mTitle = mDialog.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)
        val mLeft = mDialog.findViewById<TextView>(R.id.tvLeft)
        val mRight = mDialog.findViewById<TextView>(R.id.tvRight)
        val msg = mDialog.findViewById<TextView>(R.id.msg)
        if (mBuilder.mTitle.isNullOrEmpty()) {
            mTitle?.visibility = View.GONE
        } else {
            inflate(mTitle, mBuilder.mTitle ?: "", mBuilder.mTitleStyle)
            mTitle?.visibility = View.VISIBLE
        }
        inflate(msg, mBuilder.message, mBuilder.mMsgStyle)
        // A button whose text was never set is left untouched and keeps whatever visibility the
        // layout gives it.
        mBuilder.mRightText?.let {
            inflate(mRight, it, mBuilder.mRightStyle, mBuilder.mOnClickRight)
        }
        mBuilder.mLeftText?.let {
            inflate(mLeft, it, mBuilder.mLeftStyle, mBuilder.mOnClickLeft)
        }
        // The divider is shown only when both buttons have text; with a right button alone it
        // stays as the layout defines it.
        if (null != mBuilder.mLeftText && null != mBuilder.mRightText) {
            val view = mDialog.findViewById<View>(R.id.viewLine)
            view?.visibility = View.VISIBLE
        }
    }

    fun inflate(
        tv: TextView?,
        textInfo: CharSequence,
        styleRes: Int?,
        mOnClickRight: ((view: View?) -> Unit)? = null
    ) {
        tv?.also {
            it.visibility = View.VISIBLE
            it.text = textInfo
            styleRes?.also { style -> it.setTextAppearance(mBuilder.context, style) }
            // Every filled view gets this listener, including the title and message. The dialog
            // closes after the callback only when a callback was passed, so a view without one
            // does nothing when clicked.
            it.setOnClickListener {
                mOnClickRight?.invoke(it)
                mOnClickRight?.let { mDialog.dismiss() }
            }
        }
    }
}
