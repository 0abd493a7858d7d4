/*
 * Handles the reply to a pay check made from TakeMoneyActivity. Every reply first re-enables the
 * take-money button. On code 0 the "type" entry of the data map picks a dialog, a toast or a
 * navigation. On any other code the onSuccess callback runs. The listener objects attached to the
 * dialog buttons are built with this consumer.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import androidx.appcompat.app.AlertDialog
import io.reactivex.functions.Consumer
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

class CheckPayConsumer(
    private val activity: TakeMoneyActivity,
    private val onSuccess: () -> Unit
) : Consumer<ResponseDomain<HashMap<String, String>>> {

    override fun accept(it: ResponseDomain<HashMap<String, String>>) {
        // This runs before any branch, so the button becomes usable again whatever the reply is.
        activity.takeMoneyButtonEnable(enable = true)
        if (it.code == 0) {
            // The loading view is hidden here only; on the non-zero path, hiding it is left to
            // onSuccess.
            activity.hideLoadView()
            if (it.data == null) {
                activity.showToast(it.msg)
            } else {
                // A missing "type" key becomes an empty string, which matches no case and falls
                // through to the toast in else.
                when (it.data?.get("type") ?: "") {
                    "1" -> {
                        // The dialog is not cancelable, so it only closes through one of its two
                        // buttons.
                        AlertDialog.Builder(activity)
                            .setMessage(it.msg)
                            .setCancelable(false)
                            .setPositiveButton("申诉", CheckPayAppealListener(this))
                            .setNegativeButton("取消", CheckPayCancelListener)
                            .show()
                    }
                    "2" -> {
                        activity.showBindWeChatDialog(it.msg)
                    }
                    "3" -> {
                        activity.showBindAliPayDialog(it.msg)
                    }
                    "22" -> {
                        // This opens the forget-password route, with the title passed as a query
                        // parameter built by String.format.
                        activity.startActivityWithoutHost(
                            String.format("/main/forget/password?title=%s", "设置提现密码")
                        )
                    }
                    "23" -> {
                        // This dialog and the "24" one both use msg as the body; they differ only
                        // in their two button listeners.
                        CommonDialog.Builder(activity)
                            .setTitle("温馨提示")
                            .setMessage(it.msg)
                            .setRightButton("重试", CheckPayRetryListener(this))
                            .setLeftButton("忘记密码", CheckPayForgetListener(this))
                            .show()
                    }
                    "24" -> {
                        CommonDialog.Builder(activity)
                            .setTitle("温馨提示")
                            .setMessage(it.msg)
                            .setRightButton("返回", CheckPayReturnListener)
                            .setLeftButton("忘记密码", CheckPayReturnForgetListener(this))
                            .show()
                    }
                    else -> {
                        activity.showToast(it.msg)
                    }
                }
            }
        } else {
            // Any non-zero code, not only one specific value, reaches this call.
            onSuccess.invoke()
        }
    }
}
