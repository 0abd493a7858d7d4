/*
 * Holds the three views of one picked-media thumbnail: the image, a video badge and a delete
 * button, looked up once per inflated row.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

class ChooseCommentImageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView = itemView.findViewById<ImageView>(R.id.image)
    val ivVideo = itemView.findViewById<ImageView>(R.id.ivVideo)
    val ivDel = itemView.findViewById<ImageView>(R.id.ivDel)
}
