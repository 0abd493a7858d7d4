/*
 * Holder base whose subclasses bind one item of type T at a given position.
 */
package net.dorrinix.dorrinix.ui.base.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class SZBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView){


    /**
     * 针对item的操作
     *
     */
    abstract fun onBindViewHolder(itemData: T,position:Int)


}
