/*
 * Root layout delegate that builds a page's frame, optionally with a title bar, and manages its
 * lifecycle.
 */
package net.dorrinix.dorrinix.ui.base.view

import android.os.Bundle
import android.widget.FrameLayout

import net.dorrinix.dorrinix.ui.view.TDTileView

interface RootPager : BaseView {

    /**
     * 获取当前标题View
     */
    fun getTitleView(): TDTileView?

    /**
     * 设置标题性
     * @param tile 标题名称
     */
    fun setPageTitle(tile: String)

    fun createView(savedInstanceState: Bundle?): FrameLayout
    fun onDestroy()

}
