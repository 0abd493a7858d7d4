/*
 * Shows picked album files as thumbnails, marks videos with a badge, and opens the /media/main
 * route when a video row is tapped. Delete removes the entry from the list passed in, so the
 * caller's list shrinks too, and then redraws every row.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter

import java.io.File

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.dorrinix.utils.kotlin.loadFile

class ChooseImageAdapter(
    private val data: ArrayList<AlbumFile>,
    private val delListener: (Int) -> Unit
) : RecyclerView.Adapter<ChooseCommentImageVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseCommentImageVH {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.round_image_view_choose, null)
        return ChooseCommentImageVH(itemView)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ChooseCommentImageVH, position: Int) {
        val albumFile = data[position]
        // A missing path becomes an empty string, which then feeds both the player route and File.
        val path = albumFile.path ?: ""
        if (albumFile.video) {
            holder.ivVideo.visibility = View.VISIBLE
        } else {
            holder.ivVideo.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            if (albumFile.video) {
                // Tells the owner -1 before opening a video, a value the delete path never sends.
                delListener(-1)
                ARouter.getInstance().build("/media/main").withString("videoPath", path)
                    .withString("videoTitle", albumFile.name).navigation()
            }
        }
        holder.imageView.loadFile(File(path))
        holder.ivDel.setOnClickListener {
            data.removeAt(position)
            // Only emptying is reported, so the listener hears 0 from here and never any other
            // count.
            if (data.size == 0) {
                delListener(data.size)
            }
            notifyDataSetChanged()
        }
    }
}
