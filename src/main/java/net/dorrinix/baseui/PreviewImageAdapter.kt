/*
 * ViewPager adapter with one ImageView page per string. Entries starting with "http" load as URLs
 * and all others as local file paths. Each page's ImageView is also its key object, so
 * isViewFromObject compares it by equality and destroyItem removes it directly.
 */
package net.dorrinix.baseui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import java.io.File
import net.dorrinix.base.loadFile
import net.dorrinix.base.loadUrl

class PreviewImageAdapter(val mList: List<String>) : PagerAdapter() {

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return item == view
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val src = mList[position]
        val iv = ImageView(container.context)
        if (src.startsWith("http")) {
            iv.loadUrl(src)
        } else {
            iv.loadFile(File(src))
        }
        container.addView(iv)
        return iv
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View?)
    }

    override fun getCount(): Int = mList.size
}
