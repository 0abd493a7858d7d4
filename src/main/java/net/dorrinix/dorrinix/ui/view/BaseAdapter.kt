/*
 * Lets a custom view create item views, bind each one by position, and read the item count.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.view.View

/**
 * 视图适配器接口
 */
interface BaseAdapter{
    fun createView(context: Context):View


    /**
     * @param itemView 子view
     * @param position  子view的位置
     */
    fun convertView(itemView: View?, position: Int)

   fun getItemCount():Int
}
