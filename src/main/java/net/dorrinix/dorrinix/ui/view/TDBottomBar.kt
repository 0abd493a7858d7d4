/*
 * A horizontal bar of four equally wide text tabs that both drives and follows a ViewPager.
 * setUpWithViewPager builds the tabs and makes a tab click set the pager's current item to that
 * tab's index. It also registers a page change listener that marks only the tab matching the
 * selected page as selected. Tab order must therefore match the pager's page order, since the
 * index is the only link between them.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import net.dorrinix.dorrinix.utils.kotlin.checkBound

class TDBottomBar:LinearLayout {
    constructor(context: Context?) : super(context) {
        this.orientation= HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.orientation= HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.orientation= HORIZONTAL
    }

    private val item= arrayListOf("首页", "问卷", "任务", "我的")
    private var mItems=ArrayList<TDTabView>()
    fun setUpWithViewPager(viewpager: ViewPager) {
        // Clearing the views and mItems first means a repeated setup rebuilds the tabs instead of
        // appending a second set.
        removeAllViews()
        mItems.clear()
        item.forEachIndexed { index, s ->
            var view= TDTabView(context)
            view.setOnClickListener{
                viewpager.currentItem=index
            }
            view.setBackgroundColor(Color.parseColor("#FFDFDEDC"))
            view.setGravity(Gravity.CENTER)
            view.setText(s)
            mItems.add(view)
            addView(view,createParams())
        }
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Leaves every tab's state unchanged when checkBound rejects the position.
                if (!mItems.checkBound(position)) return

                mItems.forEachIndexed { index, any ->
                    any.onSelected(index == position)
                }
            }
        })
    }

    fun createParams(): LayoutParams {
        // Zero width with weight 1 splits the bar's width evenly among the tabs, and -1 is
        // MATCH_PARENT height.
        var params= LayoutParams(0,-1)
        params.gravity= Gravity.CENTER
        params.weight=1f
        return params
    }
}
