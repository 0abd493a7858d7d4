/*
 * Inflates a layout using the receiving ViewGroup for layout params without attaching it, leaving
 * attachment to RecyclerView.
 */
@file:JvmName("SZBaseViewHolderKt")

package net.dorrinix.dorrinix.ui.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

fun ViewGroup.createViewHolder(@LayoutRes layout:Int): View {
    val view = LayoutInflater.from(context)
            .inflate(layout,this,false)
    return view
}
