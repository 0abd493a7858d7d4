/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each view is added to the container when
 * its page is instantiated and removed when the page is destroyed, and the view itself is the key
 * object for its page.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class LevelPagerAdapter(private val list: List<View>) : PagerAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, entry: Any): Boolean {
        return entry == view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        if (view is View) container.removeView(view)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = list[position]
        container.addView(itemView)
        return itemView
    }
}
