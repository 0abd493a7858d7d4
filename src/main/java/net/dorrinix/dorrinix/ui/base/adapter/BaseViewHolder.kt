/*
 * Wraps one item view and offers lookups by view id. setText returns the holder, so calls can be
 * chained.
 */
package net.dorrinix.dorrinix.ui.base.adapter

import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(private val mContentView: View) :
    RecyclerView.ViewHolder(mContentView) {

    fun setText(@IdRes resId: Int, text: String): BaseViewHolder {
        // findViewById returns null for an unknown id, so assigning the text then throws.
        val textView = mContentView.findViewById<TextView>(resId)
        textView.text = text
        return this
    }

    fun <T : View> getView(@IdRes resId: Int): T {

        val view = mContentView.findViewById<View>(resId)
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return view as T
    }
}
