/*
 * Pages ImageFolder images for a ViewPager: each page is a new center-cropped ImageView that Glide
 * fills from the item's path as a local file, added to the container and returned as its own page
 * key.
 */
package net.dorrinix.dorrinix.ui.activity.preview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import java.io.File

import net.dorrinix.dorrinix.utils.album.ImageFolder

class PreviewAlbumImageAdapter(val mList: ArrayList<ImageFolder>?) : PagerAdapter() {
    override fun isViewFromObject(view: View, item: Any): Boolean {
        // Holds because instantiateItem returns the ImageView itself as the key.
        return item == view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val path = mList?.get(position)?.path
        val view = ImageView(container.context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(view).load(File(path)).into(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        // A null list gives zero pages, so instantiateItem is never asked for an item.
        return mList?.size ?: 0
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged instead of
        // reusing existing views.
        return POSITION_NONE
    }
}
