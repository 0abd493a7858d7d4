/*
 * Pages ChooseItem images for a ViewPager: each page is a new ImageView that Glide fills from the
 * item's filePath or, when that is null or empty, its fileUrl, and the view itself serves as the
 * page key.
 */
package net.dorrinix.dorrinix.ui.activity.preview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import java.io.File

import net.dorrinix.dorrinix.ui.activity.home.domain.ChooseItem

class PreviewChooseImageAdapter(val mList: ArrayList<ChooseItem>?) : PagerAdapter() {
    override fun isViewFromObject(view: View, item: Any): Boolean {
        return item == view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var filePath = mList?.get(position)?.filePath
        if (filePath == null || filePath.isEmpty()) {
            filePath = mList?.get(position)?.fileUrl
        }
        val view = ImageView(container.context)
        // Sources starting with "http" go to Glide as a string, and anything else, including a
        // null source, is wrapped in a File and loaded from local storage.
        if (filePath != null && filePath.startsWith("http")) {
            Glide.with(view).load(filePath).into(view)
        } else {
            Glide.with(view).load(File(filePath)).into(view)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Removes the same ImageView that instantiateItem added and returned as the key.
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        return mList?.size ?: 0
    }

}
