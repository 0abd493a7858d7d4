/*
 * Applies the user's card list response to the goods detail screen. Only a successful response
 * with non-null data has any effect. It shows the card-info row, then either records the available
 * count on the activity and makes the row open the chooser, or marks the row as having no usable
 * cards.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.UserNormalCardData
import net.dorrinix.dorrinix.ui.domain.GoodsDetailData

/**
 * 加载用户卡券列表回调
 */
internal class LoadCardListCallback(internal val activity: GoodsDetailActivity, internal val  data: GoodsDetailData) : (ResponseDomain<UserNormalCardData>) -> Unit {
    override fun invoke(it: ResponseDomain<UserNormalCardData>) {
        val cardData = it.data
        // A failed response or missing data changes nothing, so the row keeps whatever visibility
        // it had before.
        if (it.isSuccess()&&cardData!=null) {
            val cardRoot = activity.findViewById<RelativeLayout>(R.id.rlCardInfo)
            cardRoot.visibility = View.VISIBLE
            // Example: a count of 3 stores 3 on the activity and shows "3张卡券可用". The listener
            // receives the whole response so the chooser can read its list.
            if (cardData.count > 0) {
                activity.count = cardData.count
                activity.findViewById<TextView>(R.id.tvCardName).text = "${cardData.count}张卡券可用"
                //重新设置卡券信息点击，使其可点击
                activity.findViewById<RelativeLayout>(R.id.rlCardInfo).setOnClickListener(CardListClickListener(this, it))
            } else {
                //重置卡券可用状态
                activity.findViewById<TextView>(R.id.tvCardName).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                // This path runs for a count of zero or below. It clears tvCardName's compound
                // drawables and sets no click listener.
                activity.findViewById<TextView>(R.id.tvCardName).text = "无可用卡券"
            }
        }
    }
}
