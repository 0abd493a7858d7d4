/*
 * Shows a row of image url thumbnails, where a tap either plays a video or opens an image preview.
 * isVideo applies to the whole adapter: every cell then shows the play overlay and opens the same
 * videoUrl. onClickItem runs before navigation on every tap, and a null list yields zero items.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class CommunityItemImageAdapter(
    private val list: List<String>?,
    private val isVideo: Boolean,
    private val videoUrl: String?,
    private val onClickItem: (Boolean) -> Unit,
) : RecyclerView.Adapter<CommunityItemImageVH>() {
    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityItemImageVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.round_image_view, null)
        return CommunityItemImageVH(view)
    }

    override fun onBindViewHolder(holder: CommunityItemImageVH, position: Int) {
        val ivVideo = holder.itemView.findViewById<ImageView>(R.id.ivVideo)
        val image = holder.itemView.findViewById<ImageView>(R.id.image)
        // Loads the url at this position.
        image.loadUrl(list?.get(position))
        if (isVideo) {
            ivVideo.visibility = View.VISIBLE
        } else {
            ivVideo.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            onClickItem(isVideo)
            if (isVideo) {
                ARouter.getInstance()
                    .build("/media/main")
                    .withString("videoPath", videoUrl ?: "")
                    .withString("videoTitle", "拼任务")
                    .navigation()
            } else {
                // Passes the whole list plus the tapped index as a string, so the preview opens at
                // the tapped image.
                PreviewImageActivity.start(it.context, list as ArrayList<String>, position.toString())
            }
        }
    }
}
