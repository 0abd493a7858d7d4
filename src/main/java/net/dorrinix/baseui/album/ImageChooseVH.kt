/*
 * Holds the four views of one grid cell, looked up once per holder. ImageChooseAdapter fills in
 * the thumbnail, the selection badge and the cover overlay, and listens for clicks on the choose
 * area.
 */
package net.dorrinix.baseui.album

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.baseui.R

class ImageChooseVH(view: View) : RecyclerView.ViewHolder(view) {

    val ivImage: ImageView = view.findViewById<ImageView>(R.id.ivImage)
    val tvStatus: TextView = view.findViewById<TextView>(R.id.tvStatus)
    val ivCover: ImageView = view.findViewById<ImageView>(R.id.ivCover)
    val flChoose: FrameLayout = view.findViewById<FrameLayout>(R.id.flChoose)
}
