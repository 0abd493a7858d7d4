/*
 * Pages a fixed list of pre-built views. instantiateItem adds the view at a position to the
 * container and returns that view as the page key. isViewFromObject matches a view against its key
 * by equality, and destroyItem removes the view again. Page titles come from mTitle when that list
 * is non-empty.
 */
package net.dorrinix.dorrinix.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class LoginAdapter(private val mItems: List<View>, private val mTitle: List<String>? = null) :
    PagerAdapter() {
    override fun getPageTitle(position: Int): CharSequence? {
        if (mTitle != null && mTitle.isNotEmpty()) {
            // When mTitle is non-empty it must be at least as long as mItems, or an out-of-range
            // position throws.
            return mTitle[position]
        }
        return super.getPageTitle(position)
    }

    override fun getCount(): Int {
        return mItems.size
    }

    override fun isViewFromObject(p0: View, p1: Any): Boolean {
        return p1 == p0
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        val itemView = mItems[position]
        // The view is removed only when the key matches the stored view.
        if (itemView == view) {
            container.removeView(itemView)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = mItems[position]
        container.addView(itemView)
        return itemView
    }
}
