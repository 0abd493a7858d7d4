package net.dorrinix.baseui.base

import androidx.annotation.LayoutRes

import net.dorrinix.baseui.view.SZTitleBar

interface Host : HostView{


    fun showEmptyView()



    /**
     * Variant that takes the layout resource to show as the empty state.
     */
    fun showEmptyView(@LayoutRes empty:Int)
    fun hideEmpty()

    fun setTitleBar(title:String)

    fun getTitleBar():SZTitleBar

    fun getStatusBarHeight():Int

    fun isShowTitle(): Boolean

    fun isShowBack(): Boolean
}
