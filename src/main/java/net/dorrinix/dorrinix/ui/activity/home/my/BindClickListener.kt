/*
 * Drives a two-step bind form: the first click unlocks editing, and a later click validates the
 * fields and submits them. The activity's isEdit flag is the state that selects the step. After
 * submission, BindResultConsumer or BindErrorConsumer receives the outcome and re-enables the
 * button.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class BindClickListener(val activity: BindAliPayActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The first click relabels the button, shows the code row, and clears and enables both
        // fields, then returns without sending anything.
        if (!activity.isEdit) {
            activity.findViewById<TextView>(R.id.tvBind).text = "确认修改"
            activity.isEdit = true
            activity.findViewById<RelativeLayout>(R.id.rlCode).setVisibility(true)
            activity.findViewById<EditText>(R.id.etName).setText("")
            activity.findViewById<EditText>(R.id.etAlipayAccount).setText("")
            activity.findViewById<EditText>(R.id.etName).isEnabled = true
            activity.findViewById<EditText>(R.id.etAlipayAccount).isEnabled = true
            return
        }
        val name = activity.findViewById<EditText>(R.id.etName).text.toString()
        val account = activity.findViewById<EditText>(R.id.etAlipayAccount).text.toString()
        val code = activity.findViewById<EditText>(R.id.etCode).text.toString()
        // Checks run in the order account, name, code, so only the first missing field gets a
        // toast.
        if (account.isEmpty()) {
            activity.showToast("请输入支付宝账号")
            return
        }
        if (name.isEmpty()) {
            activity.showToast("请输入真实姓名")
            return
        }
        if (code.isEmpty()) {
            activity.showToast("请输入验证码")
            return
        }
        // The button is disabled until a consumer re-enables it, which blocks duplicate
        // submissions while the request is pending.
        activity.findViewById<TextView>(R.id.tvBind).isEnabled = false
        val dis = NetRequest.request(
            NetRequest.createApi(Api::class.java).bindAliPay(
                paramsOf(
                    "alipayAccount" to account,
                    "alipayRealName" to name,
                    "code" to code
                )
            )
        ).subscribe(
            BindResultConsumer(this),
            BindErrorConsumer(this)
        )
        // The subscription is kept in the activity's disposables collection.
        activity.disposables.add(dis)
    }

}
