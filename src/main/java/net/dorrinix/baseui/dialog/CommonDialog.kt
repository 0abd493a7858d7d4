/*
 * Shows a non-cancelable AlertDialog with a fixed layout that holds an optional title, a message
 * and up to two text buttons. Callers fill a Builder through chained setters, then call build() or
 * show(). CommonDialog reads the Builder's fields only when show() runs, so setters called before
 * that are still applied. show() looks up each view by id and passes it to inflate(), which sets
 * the text, the optional style and the click handling.
 */
package net.dorrinix.baseui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog

import net.dorrinix.baseui.R

class CommonDialog constructor(private val mBuilder:Builder){

    private var mDialog: AlertDialog

    init {
        // The dialog is created from the builder's context but stays hidden until show() is
        // called.
        mDialog = AlertDialog.Builder(mBuilder.context).create()
    }
    fun show(){
        mDialog.show()
        mDialog.setCancelable(false)
        // The content view is set after show(), and the views below are looked up in it; any id
        // missing from the layout gives null, so every later use goes through safe calls.
        mDialog.setContentView(R.layout.base_dialog_common)
        val mTitle = mDialog.findViewById<TextView>(R.id.tvTitle)
        val mLeft = mDialog.findViewById<TextView>(R.id.tvLeft)
        val mRight = mDialog.findViewById<TextView>(R.id.tvRight)
        val msg = mDialog.findViewById<TextView>(R.id.msg)

        // A null or empty title hides the title view, so setTitle("") leaves no title.
        if(mBuilder.mTitle.isNullOrEmpty()){
            mTitle?.visibility = View.GONE
        }else{
            inflate(mTitle,mBuilder.mTitle?:"",mBuilder.mTitleStyle)
            mTitle?.visibility = View.VISIBLE
        }

        inflate(msg,mBuilder.message,mBuilder.mMsgStyle)

        // A button whose text was never set is not touched here, so it keeps whatever visibility
        // the layout gives it.
        mBuilder.mRightText?.let {
            inflate(mRight,it,mBuilder.mRightStyle,mBuilder.mOnClickRight)
        }

        mBuilder.mLeftText?.let {
            inflate(mLeft,it,mBuilder.mLeftStyle,mBuilder.mOnClickLeft)
        }

        // The divider is shown only when both buttons have text.
        if (mBuilder.mLeftText!=null&&mBuilder.mRightText!=null){
            mDialog.findViewById<View>(R.id.viewLine)?.visibility=View.VISIBLE
        }
    }

    /**
     * Every step uses a safe call, so a null view makes the whole method do nothing; the click
     * listener is attached even when no handler was given.
     */
    fun inflate(tv:TextView?, textInfo:CharSequence, styleRes: Int?, mOnClickRight: ((view: View) -> Unit)?=null){
        tv?.visibility = View.VISIBLE
        tv?.text =textInfo
        styleRes?.let {
            tv?.setTextAppearance(mBuilder.context, it)
        }
        tv?.setOnClickListener {
            mOnClickRight?.invoke(it)
            // the dialog is only dismissed when a click handler was given
            mOnClickRight?.let {
                mDialog.dismiss()
            }
        }
    }

    class Builder(val context: Context){

        var mTitle:CharSequence?=null
        var mLeftText:CharSequence?=null
        var mRightText:CharSequence?=null
        var message:CharSequence=""
        var mOnClickLeft: ((view: View) -> Unit)? = null
        var mOnClickRight: ((view: View) -> Unit)? = null
        var mTitleStyle:Int?=null
        var mLeftStyle:Int?=null
        var mRightStyle:Int?=null
        var mMsgStyle:Int?=null
        fun setTitle(title:CharSequence,@StyleRes  titleStyle: Int?=null):Builder{
            mTitle = title
            mTitleStyle = titleStyle
            return this
        }

        fun setLeftButton(text:CharSequence,@StyleRes  leftStyle: Int?=null,  click: ((view: View) -> Unit)? = null):Builder{
            mLeftText = text
            mLeftStyle = leftStyle
            mOnClickLeft = click
            return this
        }

        fun setRightButton(text:CharSequence, @StyleRes rightStyle: Int?=null, click: ((view: View) -> Unit)? = null):Builder{
            mRightText = text
            mRightStyle = rightStyle
            mOnClickRight = click
            return this
        }
        fun setMessage(msg:CharSequence, @StyleRes  msgStyle: Int?=null):Builder{
            this.message = msg
            this.mMsgStyle = msgStyle
            return this
        }

        fun build():CommonDialog{
            return CommonDialog(this)
        }

        /**
         * Each call builds and shows a new dialog.
         */
        fun show(){
            build().show()
        }
    }
}
