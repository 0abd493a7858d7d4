/*
 * Pager adapter that creates one ImageView per source string on demand and removes it when the
 * pager drops the page.
 */
package net.dorrinix.dorrinix.ui.activity.preview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import java.io.File
import net.dorrinix.dorrinix.utils.kotlin.loadFile
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class PreviewImageAdapter(val mList: List<String>) : PagerAdapter() {
    /**
     * The ImageView returned by instantiateItem is the page key, so a match means it is that same
     * view.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = item == view

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val src = mList[position]
        val iv = ImageView(container.context)
        // Sources starting with "http", which includes https, load as URLs; anything else is
        // opened as a local file path.
        if (src.startsWith("http")) {
            iv.loadUrl(src)
        } else {
            iv.loadFile(File(src))
        }
        container.addView(iv)
        return iv
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int = mList.size
}
