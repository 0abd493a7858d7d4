/*
 * A Runnable that turns the title bar's ivMore image into a share button for one id: it sets the
 * share icon, shows it, and on click asks the presenter to load the web share.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.view.View
import android.widget.ImageView

import net.dorrinix.dorrinix.R

class ShareButtonRunnable(private val activity: QuestionDetailActivity, private val id: String) : Runnable {

    override fun run() {
        // This does nothing when titleView or ivMore is absent.
        activity.titleView?.apply {
            val ivMore = findViewById<ImageView?>(R.id.ivMore)
            ivMore?.apply {
                setImageResource(R.drawable.iv_user_share_black)
                visibility = View.VISIBLE
                setOnClickListener {
                    this@ShareButtonRunnable.activity.mPresenter?.loadShowWebShare(this@ShareButtonRunnable.id)
                }
            }
        }
    }

}
