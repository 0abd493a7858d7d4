/*
 * Updates TakeMoneyActivity's binding warning for whichever payout method is selected. It reads
 * the "bindWeChat" and "bindALiPay" descriptions from the map. A non-empty description means the
 * method is not bound: it shows the warning row with a button that starts binding and sets the
 * matching flag to false. An empty or missing description hides the row and sets the flag to true.
 * The flag of the unselected method is left unchanged.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import io.reactivex.functions.Consumer
import net.dorrinix.dorrinix.R

class UpdateBindInfoConsumer(
    private val activity: TakeMoneyActivity,
) : Consumer<HashMap<String, String>> {

    override fun accept(it: HashMap<String, String>) {
        val bindALiPayDesc = it["bindALiPay"] ?: ""
        val bindWeChatDesc = it["bindWeChat"] ?: ""
        // Any checked id other than rbWeChat, including no selection, takes the Alipay branch.
        if (activity.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == R.id.rbWeChat) {
            if (bindWeChatDesc.isNotEmpty()) {
                activity.findViewById<TextView>(R.id.tvBindInfo).text = bindWeChatDesc
                activity.findViewById<LinearLayout>(R.id.llWarning).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvToBind).text = "去授权"
                // The click listener is replaced on each call, so the button always starts the
                // current method's binding.
                activity.findViewById<TextView>(R.id.tvToBind).setOnClickListener {
                    activity.bindWeChat()
                }
                // Setting this to false records WeChat as unbound until a later call receives an
                // empty description.
                activity.isBindWeChat = false
            } else {
                activity.isBindWeChat = true
                activity.findViewById<LinearLayout>(R.id.llWarning).visibility = View.GONE
            }
        } else {
            if (bindALiPayDesc.isNotEmpty()) {
                activity.findViewById<TextView>(R.id.tvBindInfo).text = bindALiPayDesc
                activity.findViewById<LinearLayout>(R.id.llWarning).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvToBind).text = "去绑定"
                activity.findViewById<TextView>(R.id.tvToBind).setOnClickListener {
                    BindAliPayActivity.start(activity,true)
                }
                activity.isBindALiPay = false
            } else {
                activity.findViewById<LinearLayout>(R.id.llWarning).visibility = View.GONE
                activity.isBindALiPay = true
            }
        }
    }
}
