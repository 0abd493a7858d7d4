/*
 * Handles the exchange button for a goods item. Type "0" goes straight to the activity's pay
 * check. Other types first show a confirm dialog naming the item and its gold cost, and the
 * dialog's confirm button runs the same check through ExchangeConfirmCallback, which reads
 * activity and data from this listener.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.ui.domain.GoodsDetailData

/**
 * 兑换点击
 */
internal class ExchangeClickListener(internal val activity: GoodsDetailActivity, internal val data: GoodsDetailData) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (data.type == "0") {
            activity.checkPay(data)
        } else {
            // The cost shown comes from the on-screen tvGold text, and falls back to data.gold
            // when that text is empty.
            var info = activity.findViewById<TextView>(R.id.tvGold).text.toString()
            if (info.isEmpty()) {
                info = data.gold
            }
            CommonDialog.Builder(activity).setTitle("温馨提示")
                .setMessage("您将兑换商品：${data.name}，兑换将消耗金币：${info}")
                .setRightButton("确定") { ExchangeConfirmCallback(this).invoke(it) }
                .setLeftButton("取消") { ExchangeCancelCallback.invoke(it) }.show()
        }
    }
}
