/*
 * Acts on the pay-check response for a goods item. With code 0 it shows the server message, either
 * as a toast or, when the returned map has type "1", as a dialog offering an appeal. Any other
 * code continues by goods type, either opening TakeMoneyActivity or calling the activity's pay.
 */
package net.dorrinix.dorrinix.ui.gold

import androidx.appcompat.app.AlertDialog
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyActivity
import net.dorrinix.dorrinix.ui.domain.GoodsDetailData

/**
 * 校验支付回调
 */
internal class CheckPayCallback(private val activity: GoodsDetailActivity, private val data: GoodsDetailData) :
    (ResponseDomain<HashMap<String, String>>) -> Unit {
    override fun invoke(it: ResponseDomain<HashMap<String, String>>) {
        if (it.code == 0) {
            val map = it.data
            if (map == null) {
                activity.showToast(it.msg)
            } else {
                val value = map["type"] ?: ""
                if (value == "1") {
                    // Because the dialog is not cancelable, the user must pick appeal or cancel.
                    // The appeal listener is handed this callback object.
                    AlertDialog.Builder(activity).setMessage(it.msg).setCancelable(false)
                        .setPositiveButton("申诉", CheckPayConfirmListener(this))
                        .setNegativeButton("取消", CancelClickListener)
                        .show()
                } else {
                    activity.showToast(it.msg)
                }
            }
        } else if (data.type == "0") {
            TakeMoneyActivity.start(activity, data.commodityId)
        } else {
            activity.pay()
        }
    }
}
