/*
 * Swaps CommonNavigator's scroll container for a TDHorizontalScrollView and keeps a reference to
 * it, so other code can move the title row directly.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.Context
import android.widget.HorizontalScrollView
import net.dorrinix.dorrinix.ui.view.TDHorizontalScrollView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Growth-level navigator: a CommonNavigator whose title row scrolls in a TDHorizontalScrollView,
 * so MyLevelActivity can snap the row to a whole level when a fling stops.
 */
class LevelNavigator(context: Context) : CommonNavigator(context) {

    /**
     * Set when the adapter is given and the row is built.
     */
    lateinit var mScrollView: TDHorizontalScrollView

    /**
     * Each call stores its new row, so mScrollView always points to the row built last; reading it
     * before the first call throws.
     */
    override fun createScrollView(context: Context): HorizontalScrollView {
        mScrollView = TDHorizontalScrollView(context)
        return mScrollView
    }
}
