/*
 * Turns a survey's state into the submit button and reward row of a community question. The button
 * is disabled for finished or already answered surveys. Only when the survey is open or missing
 * does a tap pass the survey URL to the host's startQuestion.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.holder

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailQuestionHostView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunitySurveyDetail
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class CommunityQuestionHolder(
    view: View,
    private val host: CommunityDetailQuestionHostView
) :
    BaseViewHolder(view) {
    private val submit = itemView.findViewById<TextView>(R.id.tvSubmit)
    private val tvReword = itemView.findViewById<TextView>(R.id.tvReword)
    private val llReword = itemView.findViewById<View>(R.id.llReword)
    fun bindQuestion(data: CommunitySurveyDetail?) {
        when {
            // Status 6 is tested before the general non-zero case, which would otherwise catch it
            // and show the participated state.
            data != null && data.status == 6 -> {
                submit.isEnabled = false
                submit.text = "已结束"
                llReword.setVisibility(false)
            }
            data != null && data.status != 0 -> {
                submit.isEnabled = false
                submit.text = "已参与"
                // With a realGold of 3 the row shows "+3". A realGold of 0 keeps the row hidden,
                // although the text is still set.
                llReword.setVisibility(data.realGold > 0)
                tvReword.text = String.format("+%s", data.realGold)
            }
            // The first two branches require non-null data, so this branch covers every remaining
            // case.
            data == null || data.status == 0 -> {
                submit.isEnabled = true
                submit.text = "立即参与"
                llReword.setVisibility(false)
                submit.setOnClickListener {
                    // A null survey sends an empty URL.
                    host.run { startQuestion(data?.slsSurveyUrl ?: "") }
                }
            }
        }
    }
}
