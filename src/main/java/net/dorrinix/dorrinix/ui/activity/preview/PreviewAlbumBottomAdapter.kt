/*
 * Fills the album preview's bottom strip: each ImageFolder's path loads into ivPreview as a local
 * file, and a tap reports the row position to the owning activity.
 */
package net.dorrinix.dorrinix.ui.activity.preview

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide

import java.io.File

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter
import net.dorrinix.dorrinix.utils.album.ImageFolder

class PreviewAlbumBottomAdapter(val activity: PreviewAlbumImageActivity) :
        TDBaseRecycleAdapter<ImageFolder>(R.layout.item_preview_album) {

    override fun convert(helper: BaseViewHolder, viewType: Int, item: ImageFolder) {
        val view = helper.getView<ImageView>(R.id.ivPreview)
        Glide.with(view).load(File(item.path)).into(view)
        view.setOnClickListener {
            // adapterPosition is read at tap time, so it gives the row's current place rather than
            // its place when bound.
            activity.onBottomItemClick(helper.adapterPosition)
        }
    }
}
