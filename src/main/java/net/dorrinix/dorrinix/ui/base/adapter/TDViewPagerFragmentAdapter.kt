/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles matched to fragments
 * by index.
 */
package net.dorrinix.dorrinix.ui.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TDViewPagerFragmentAdapter(fm: FragmentManager,private val mFragments: List<Fragment>,private val mTitles:Array<String> = emptyArray()) : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return mFragments.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are used only when their count equals the fragment count; otherwise the base
        // PagerAdapter result, null, is returned.
        return if(mTitles.size != mFragments.size) super.getPageTitle(position) else mTitles[position]
    }
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }
}
