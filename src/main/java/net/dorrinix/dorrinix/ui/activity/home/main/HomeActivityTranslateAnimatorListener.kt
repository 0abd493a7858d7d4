/*
 * Reacts only to the end of the translation started by HomeActivityTranslateClickListener. It
 * detaches all listeners from the finished animator, then calls animationActivity on that
 * listener's fragment.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.animation.Animator

/**
 * @see [net.dorrinix.dorrinix.ui.activity.home.main.HomeActivityTranslateClickListener]
 */
internal class HomeActivityTranslateAnimatorListener(private val outer: HomeActivityTranslateClickListener) : Animator.AnimatorListener {
  override fun onAnimationRepeat(animator: Animator) {}

  override fun onAnimationEnd(animator: Animator?) {
    animator?.removeAllListeners()
    outer.fragment.animationActivity()
  }

  override fun onAnimationCancel(animator: Animator) {}

  override fun onAnimationStart(animator: Animator) {}
}
