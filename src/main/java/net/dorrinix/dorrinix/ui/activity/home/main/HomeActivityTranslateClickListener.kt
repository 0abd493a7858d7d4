/*
 * On tap, slides the fragment's rlCircleActivity layout to the given translationX over 100 ms. The
 * animator listener then calls back into the fragment.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.View
import android.widget.RelativeLayout
import net.dorrinix.dorrinix.R

/**
 * 点击后平移主页活动视图，动画结束后回调 animationActivity
 */
internal class HomeActivityTranslateClickListener(val fragment: HomeFragment, private val translationX: Float) : View.OnClickListener {
  override fun onClick(it: View) {
    // view!! throws if the fragment currently has no view.
    fragment.view!!.findViewById<RelativeLayout>(R.id.rlCircleActivity)
        .animate().translationX(translationX).setDuration(100)
        .setListener(HomeActivityTranslateAnimatorListener(this)).start()
  }
}
