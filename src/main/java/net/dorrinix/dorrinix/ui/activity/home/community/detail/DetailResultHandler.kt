/*
 * Handles the detail response for a community post by showing either the content or a view saying
 * it is unavailable. activity.getType() picks the section that supplies the status and share flag:
 * "1" discuss, "2" survey, "3" vote. A failed response only shows its message.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail

import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData

class DetailResultHandler(private val activity: CommunityDetailBaseActivity) : (ResponseDomain<CommunityData>) -> Unit {
    override fun invoke(t: ResponseDomain<CommunityData>) {
        val netDomain = t.data
        if (t.isSuccess && netDomain != null) {
            // An unknown type falls to 2, so it gets the unavailable view.
            val status = when {
                activity.getType() == "1" -> netDomain.discuss.status
                activity.getType() == "3" -> netDomain.vote.status
                activity.getType() == "2" -> netDomain.survey.status
                else -> 2
            }
            if (status == 2)
            {
                val littleRootView = activity.layoutInflater.inflate(R.layout.view_area_error, null)
                val tvContent = littleRootView.findViewById<TextView>(R.id.tvDesc)
                tvContent.text = "去看看其他内容吧"
                val btBack = littleRootView.findViewById<TextView>(R.id.togetherBtn)
                btBack.text = "返回列表"
                btBack.setOnClickListener { activity.finish() }
                // The empty listener makes the overlay consume taps.
                littleRootView.setOnClickListener { }
                // rlContent is emptied first so the overlay is its only child and fills it.
                activity.findViewById<RelativeLayout>(R.id.rlContent).removeAllViews()
                val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                activity.findViewById<RelativeLayout>(R.id.rlContent).addView(littleRootView, layoutParams)
            } else {
                val canShare = when {
                    activity.getType() == "1" -> netDomain.discuss.canShare
                    activity.getType() == "3" -> netDomain.vote.canShare
                    activity.getType() == "2" -> netDomain.survey.canShare
                    else -> "0"
                }
                // Sharing shows only for "1", and an unknown type gives "0".
                activity.showShare(canShare == "1")
                activity.mAdapter.setDetail(netDomain)
            }
        } else {
            activity.showToast(t.msg)
        }
    }
}
