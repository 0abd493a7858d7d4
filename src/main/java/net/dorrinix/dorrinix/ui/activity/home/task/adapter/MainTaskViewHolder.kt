/*
 * Holds the name label, image and unseen marker shared by the large, normal and small task
 * holders; MainTaskAdapter binds all three on each row.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

open class MainTaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name = view.findViewById<TextView>(R.id.tvName)
    /**
     * 图片和比例
     */
    val image = view.findViewById<ImageView>(R.id.image)
    val ivPoint = view.findViewById<View>(R.id.ivPoint)
}
