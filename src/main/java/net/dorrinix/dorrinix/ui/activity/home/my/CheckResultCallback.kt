/*
 * Handles the reply to a pre-submit check for feedback. A failed reply shows the server message. A
 * "1" result asks the user whether to wait or keep going. Any other result submits straight away.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.http.ResponseDomain

@Suppress("DEPRECATION")
class CheckResultCallback(private val activity: AdviceActivity, private val map: HashMap<String, String>)
    : (ResponseDomain<String>) -> Unit {
    override fun invoke(it: ResponseDomain<String>) {
        // A successful reply with null data also falls through to the toast.
        if (it.isSuccess && it.data != null) {
            if (it.data == "1") {
                CommonDialog.Builder(activity)
                        .setMessage("您有一个同类型的问题正在处理，请耐心等待！\n如果您提交的是同一类型的其他问题，请点击继续反馈。")
                        .setLeftButton("等待处理", R.style.primaryDialogButton) {
                            activity.finish()
                        }
                        .setRightButton("继续反馈", R.style.cancelDialogButton) {
                            // Both submit paths set way to "0" before passing the map on.
                            map["way"] = "0"
                            activity.submit(map)
                        }.show()
            } else {
                map["way"] = "0"
                activity.submit(map)
            }
        } else {
            activity.showToast(it.msg)
        }
    }
}
