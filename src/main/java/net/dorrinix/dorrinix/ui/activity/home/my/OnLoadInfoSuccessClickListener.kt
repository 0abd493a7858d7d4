/*
 * Runs the withdrawal flow when the take-money button is clicked. It disables the button and asks
 * activity.checkPay with "4". Once that check's callback fires, it shows a non-cancelable password
 * dialog for the amount in money. A completed password triggers a second checkPay with "5" and the
 * MD5 of the text. Only that check's callback calls takeMoney, with the same hash. The cancel,
 * close and forget exits each dismiss the dialog and turn the button back on.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import net.dorrinix.baseui.view.PwdEditText
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.dorrinix.utils.kotlin.toMD5

class OnLoadInfoSuccessClickListener(private val activity: TakeMoneyActivity, private val money: String) : View.OnClickListener {

    override fun onClick(it: View) {
        // Disabling the button here stops a second click from starting another check while this
        // one is pending.
        activity.takeMoneyButtonEnable(enable = false)
        activity.checkPay("4") {

            activity.hideLoadView()
            // The button stays disabled while the dialog is open; only the dialog's exits below
            // re-enable it.
            activity.takeMoneyButtonEnable(enable = false)
            val dialog = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setView(R.layout.dialog_edit_pwd)
                .create()

            // With both flags off, back presses and outside touches can't close the dialog, so the
            // button can't be left disabled by an unhandled exit.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            // The views are looked up after show(), once the layout has been installed. The safe
            // calls skip any view the layout lacks.
            dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                dialog.dismiss()
                activity.takeMoneyButtonEnable(enable = true)
            }

            dialog.findViewById<View>(R.id.ivClose)?.setOnClickListener {
                dialog.dismiss()
                activity.takeMoneyButtonEnable(enable = true)
            }

            dialog.findViewById<View>(R.id.tvForget)?.setOnClickListener {

                dialog.dismiss()
                activity.takeMoneyButtonEnable(enable = true)
                activity.startActivityWithoutHost(
                    String.format("/main/forget/password?title=%s", "重置提现密码")
                )
            }
            dialog.findViewById<TextView>(R.id.tvCount)?.text = money

            // The destination label follows the activity's current WeChat or Alipay selection.
            // Only the second span is colored.
            if (activity.isWeChatSel()){
                dialog.findViewById<TextView>(R.id.tvPayType)?.text =
                    RichTextBuilder.clear()
                        .createSpannableString("提现至")
                        .createSpannableString("微信零钱", activity.resources.getColor(R.color.color_black_333)).build()
            }else{
                dialog.findViewById<TextView>(R.id.tvPayType)?.text =
                    RichTextBuilder.clear()
                        .createSpannableString("提现至")
                        .createSpannableString("支付宝余额", activity.resources.getColor(R.color.color_black_333)).build()
            }

            dialog.findViewById<PwdEditText>(R.id.tvPassword)?.also {
                it.setOnEditCompleteListener(object : PwdEditText.OnEditCompleteListener {
                    override fun onEditComplete(text: String) {
                        // The button is not re-enabled on this path; it stays off while the second
                        // check and takeMoney run.
                        dialog.dismiss()
                        // Only the MD5 hash of the entered text is passed on, both to the check
                        // and to takeMoney.
                        activity.checkPay("5", text.toMD5()) {
                            activity.takeMoney(text.toMD5())
                        }
                    }
                })
            }
        }
    }
}
