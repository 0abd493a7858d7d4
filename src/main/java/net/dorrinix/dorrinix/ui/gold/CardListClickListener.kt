/*
 * Click handler for the card-info row, installed once the user's cards have loaded. It opens the
 * activity's card chooser with the loaded list and the goods data.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.UserNormalCardData

/**
 * 加载卡券回调中设置卡券列表点击事件
 */
internal class CardListClickListener(
    private val outer: LoadCardListCallback,
    private val domain: ResponseDomain<UserNormalCardData>
) : View.OnClickListener {
    /**
     * The !! holds because LoadCardListCallback installs this listener only after checking that
     * the response data is non-null.
     */
    override fun onClick(v: View) {
        //点击打开卡券选择
        outer.activity.showChooseCardDialog(domain.data!!.list, outer.data)
    }
}
