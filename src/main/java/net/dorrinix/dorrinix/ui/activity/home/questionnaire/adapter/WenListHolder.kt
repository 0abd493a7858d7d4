/*
 * Binds one survey row. It picks the icon by isPc_2 and greys the title when DataManager reports
 * the survey as read. It shows a lock or service badge, fills in name, deadline, amount and
 * remaining count, and forwards row taps to the host.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.WenView
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class WenListHolder(itemView: View, private val host: WenView) : WenViewHolder(itemView) {
    private val title = itemView.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)
    private val tvDeadTime = itemView.findViewById<TextView>(R.id.tvDeadTime)
    private val tvMaxMoney = itemView.findViewById<TextView>(R.id.tvMaxMoney)
    private val tvLeft = itemView.findViewById<TextView>(R.id.tvLeft)
    private val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)

    private val ivLock = itemView.findViewById<ImageView>(R.id.ivLock)

    fun bindData(item: HomeTaskDomain) {
        val resources = itemView.resources
        if (item.isPc_2) {
            ivIcon.setImageResource(R.drawable.iv_question_pc)
        } else {
            ivIcon.setImageResource(R.drawable.iv_question_item)
        }

        if (DataManager.isReadQuestion(item.surveyId)) {
            title.setTextColor(resources.getColor(R.color.colorBlack888))
        } else {
            title.setTextColor(resources.getColor(R.color.color_333333))
        }
        // Badge precedence: a masked item (isShowMaskLayer == 1) gets the lock image even when the
        // public-service flag is on. Only unmasked items can get the service flag; otherwise the
        // badge is hidden.
        if (item.isShowMaskLayer == 1) {
            ivLock.loadRes(R.drawable.iv_xun_lock)
            ivLock.setVisibility(true)
        } else if (AppCache.getInstance().showPublicService()) {
            ivLock.loadRes(R.drawable.iv_service_flag)
            ivLock.setVisibility(true)
        } else {
            ivLock.setVisibility(false)
        }
        // The click check repeats the badge conditions, so a tap reaches clickLabel only while the
        // service badge is showing, never from the lock.
        ivLock.setOnClickListener {
            if (item.isShowMaskLayer != 1 && AppCache.getInstance().showPublicService()) {
                host.clickLabel()
            }
        }
        title.text = item.surveyName
        tvDeadTime.text = item.time
        tvMaxMoney.text = item.successAmount
        tvMaxMoney.setVisibility(true)
        tvLeft.text = item.remainNum

        // Row taps hand the whole domain object to the host, not its position.
        itemView.setOnClickListener {
            host.clickQuestionItem(item)
        }
    }
}
