/*
 * Withdrawal screen that shows gold and money balances for an id taken from the launching intent,
 * offers WeChat or Alipay as the payout method, and submits through TakeMoneyPresenter. initView
 * reads the id, loads balances and the offered methods, and installs the take button's listener
 * only after balances arrive. onResume and every radio change run updateBindInfo, which disables
 * the button and opens a bind dialog when the selected method is unbound. takeMoney and checkPay
 * send the selected method and the id to the server. WeChat binding runs through BindWeChatImpl,
 * whose results come back through onActivityResult.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog

import kotlinx.android.synthetic.main.activity_take_money.*

import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.my.view.TakeMoneyView
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.TakeMoneyPresenter
import net.dorrinix.dorrinix.ui.activity.login.BindWeChatImpl
import net.dorrinix.dorrinix.ui.activity.login.VerifyPhoneTakeFragment
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class TakeMoneyActivity : UIBaseActivity(), TakeMoneyView {

    companion object {

        private const val keyExtraId = "keyExtraId"

        /**
         * Launches for result with requestCode 300, so the caller's onActivityResult sees 300;
         * when no id is given, an empty id is still sent with the balance, check and withdrawal
         * requests.
         */
        fun start(activity: Activity, id: String = "") {
            val intent = Intent(activity, TakeMoneyActivity::class.java).apply {
                putExtra(keyExtraId, id)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        const val requestCode = 300
    }

    override fun getContentLayoutResource(): Int = R.layout.activity_take_money

    /**
     * Built at field initialisation with this activity as its TakeMoneyView, so it can use the
     * view overrides below such as isWeChatSel and takeMoneyButtonEnable.
     */
    private val mPresenter = TakeMoneyPresenter(this)

    private var id = ""

    @SuppressLint("SetTextI18n")
    override fun initView(intent: Intent) {
        setTitleBar("提现")
        titleBar.setTitleType(1)

        // Any selection change re-checks binding for the newly chosen method, using cached data
        // because reload stays false.
        radioGroup.setOnCheckedChangeListener { _, _ ->
            updateBindInfo()
        }

        id = intent.getStringExtra(keyExtraId) ?: ""

        loadPayCount(id)

        // Values are compared with true, so a missing key or a non-Boolean value hides that
        // option.
        mPresenter.loadTakeMethod().subscribeP(this) {

            val showWeChat = it["showWeChat"] == true
            val showALiPay = it["showALiPay"] == true

            radioWeChat.setVisibility(showWeChat)
            radioALiPay.setVisibility(showALiPay)

            // If only Alipay is offered, clicking it makes the checked button match the only
            // visible option; the click also fires the radio listener, so binding is checked
            // again.
            if (!showWeChat && showALiPay) {
                radioALiPay.performClick()
            }

            // With neither method offered, the bind warning row is hidden.
            if (!showALiPay && !showWeChat) {
                llWarning.visibility = View.GONE
            }
        }

    }

    @SuppressLint("CheckResult")
    private fun loadPayCount(id: String) {

        // Both the success and the error path hide the loader again; an error leaves the balances
        // and the take button as they were.
        showLoadView()
        mPresenter.loadPayCount(id)
                .subscribe({
                    hideLoadView()
                    // Missing data or a missing key shows as empty text.
                    val gold = it.data?.get("gold") ?: ""
                    val money = it.data?.get("money") ?: ""

                    tvGold.text = gold
                    tvMoney.text = money

                    takeMoneyButtonEnable(true)
                    onLoadInfoSuccess(money)

                }, {
                    hideLoadView()
                })
    }

    private fun onLoadInfoSuccess(money: String) {
        // Replaces any earlier listener, so each successful load binds the latest money string.
        tvTake.setOnClickListener(OnLoadInfoSuccessClickListener(this, money))
    }

    /**
     * Kept as a field so onActivityResult can hand results to the bind in progress; each
     * bindWeChat call replaces it.
     */
    private var bindWeChatImpl: BindWeChatImpl? = null

    @SuppressLint("CheckResult")
    fun takeMoney(pwd: String) {

        // The payout method is read from the radio group at call time; the id is the one read in
        // initView.
        mPresenter.takeMoney(isWeChatSel(), id, pwd)
                .subscribe({

                    hideLoadView()
                    // Code 1 builds a success result and code 0 a failed one; both close this
                    // screen and open TakeMoneyResultActivity, while any other code only shows the
                    // message and stays here.
                    if (it.code == 1 || it.code == 0) {
                        val result = if (it.code == 1) {
                            ResultData(R.drawable.iv_take_success, "提现成功", "提现成功", it.msg, "返回商城")
                        } else {
                            ResultData(R.drawable.iv_take_failed, "提现失败", "提现失败", it.msg, "返回商城")
                        }

                        finish()
                        // Null data or null fields become empty strings on the result.
                        result.adTitle = it.data?.showContent ?: ""
                        result.adDesc = it.data?.showContentEnd ?: ""
                        result.jumpUrl = it.data?.redirectUrl ?: ""
                        result.adBtn = it.data?.btn ?: ""
                        TakeMoneyResultActivity.start(this, result)

                    } else {
                        showToast(it.msg)
                    }
                }, {
                    hideLoadView()
                })

    }

    /**
     * VerifyPhoneTakeFragment bound the phone: its page is taken away, back to the withdrawal.
     */
    fun bindPhoneSuccess() {
        // commitAllowingStateLoss lets the removal go through even after the activity's state has
        // been saved, where a plain commit would throw.
        supportFragmentManager.fragments.filterIsInstance<VerifyPhoneTakeFragment>()
                .forEach { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
    }

    override fun onResume() {
        super.onResume()
        // Forces a reload so a binding finished on another screen is seen on return.
        updateBindInfo(true)
    }

    //是否绑定微信
    var isBindWeChat = false

    /**
     * True when the presenter's Alipay prompt is empty or absent; resetSelect uses it to pick a
     * bound method.
     */
    var isBindALiPay = false

    @SuppressLint("CheckResult")
    private fun updateBindInfo(reload: Boolean = false) {
        // Example: with WeChat checked and a reply of bindWeChat = "bind first" and bindALiPay =
        // "", result is "0", the warning shows, the WeChat dialog opens, Alipay is selected and
        // the button is disabled.
        mPresenter.loadUserBindInfo(reload)
                .subscribe({

                    // The presenter gives each method's prompt, empty when bound: "0" = the selected one is not bound.
                    val result = if ((it[if (isWeChatSel()) "bindWeChat" else "bindALiPay"] ?: "").isEmpty()) "1" else "0"

                    val aliPayBindMsg = it["bindALiPay"] ?: ""

                    // Computed on every reply, whichever method is selected.
                    isBindALiPay = aliPayBindMsg.isEmpty()

                    llWarning.setVisibility(result == "0")

                    if (result == "0") {
                        val msg = it[if (isWeChatSel()) "bindWeChat" else "bindALiPay"] ?: ""

                        // Moves the selection to Alipay when it is bound, otherwise to WeChat; the
                        // click fires the radio listener, which starts another updateBindInfo for
                        // the new choice.
                        fun resetSelect() {
                            if (isBindALiPay) {
                                radioALiPay.performClick()
                            } else {
                                radioWeChat.performClick()
                            }
                        }

                        if (isWeChatSel()) {
                            showBindWeChatDialog(msg)
                            isBindWeChat = true
                            resetSelect()

                        } else {
                            showBindAliPayDialog(msg)
                            resetSelect()
                        }

                        // Keeps withdrawal blocked while the selected method has a pending bind
                        // prompt; the other branch re-enables it.
                        takeMoneyButtonEnable(false)

                    } else {
                        takeMoneyButtonEnable(true)
                    }

                }, { })


    }

    /**
     * Also called by the presenter through TakeMoneyView.
     */
    override fun takeMoneyButtonEnable(enable: Boolean) {
        tvTake.isEnabled = enable
    }

    override fun showBindAliPayDialog(msg: String) {
        // Not cancelable, so the only way out is the bind button; onResume reloads binding when
        // the user returns.
        AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("马上绑定") { dialog, _ ->
                    dialog.dismiss()

                    BindAliPayActivity.start(this, true)
                }
                .show()
    }

    override fun showBindWeChatDialog(msg: String) {
        AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("马上绑定") { dialog, _ ->
                    bindWeChat()
                    dialog.dismiss()
                }
                .show()
    }

    fun bindWeChat() {
        bindWeChatImpl = BindWeChatImpl()
        // A callback whose "result" is "1" means the bind succeeded; the remaining entries are
        // sent to the server, otherwise resultMsg is shown as a toast.
        bindWeChatImpl?.bind(this) {
            if (it["result"] == "1") {
                // Removed so the status flag is not sent with the bind request parameters.
                it.remove("result")
                bindWeChatInfo(it)
            } else {
                val errorMsg = it["resultMsg"] ?: ""
                showToast(errorMsg)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun bindWeChatInfo(params: HashMap<String, String>) {

        showLoadView()
        // On success the server message is shown and binding is reloaded; a failure code shows the
        // server message, and a request error shows a fixed message.
        NetRequest.request(NetRequest.create(ProfileApi::class.java)
                .bindWeChat(paramsOf().apply { putAll(params) }))
                .subscribe({
                    hideLoadView()
                    if (it.isSuccess) {
                        showToast(it.msg)
                        //绑定微信成功
                        updateBindInfo(true)

                    } else {
                        showToast(it.msg)
                    }
                }) {
                    hideLoadView()
                    showToast("绑定失败")
                }

    }

    override fun getStatusBarConfig(): StatusConfig {
        // Status bar in colorPrimary with light (not dark) icons.
        return super.getStatusBarConfig().apply {
            setStatusBarColor(R.color.colorPrimary)
            setDarkFont(false)
        }
    }

    @SuppressLint("CheckResult")
    fun checkPay(action: String, pwd: String = "", onSuccess: () -> Unit) {

        showLoadView()

        // withdrawType is "2" for WeChat and "3" for Alipay; code and cardId are always empty, and
        // the password defaults to empty.
        NetRequest.request(NetRequest.create(Api::class.java).checkGood(paramsOf(
                "withdrawType" to (if (isWeChatSel()) "2" else "3"),
                "actionType" to action,
                "code" to "",
                "cardId" to "",
                "accountPassword" to pwd,
                "commodityId" to id
        )))
                .subscribe({

                    // Only code 1 runs onSuccess; any other code shows the message and re-enables
                    // the take button, and a request error re-enables it without a message.
                    when {
                        it.code == 1 -> onSuccess()
                        else -> {
                            showToast(it.msg)
                            takeMoneyButtonEnable(true)
                        }
                    }

                    // Runs after onSuccess returns, so a loader shown inside onSuccess is hidden
                    // here.
                    hideLoadView()

                }, {
                    hideLoadView()
                    takeMoneyButtonEnable(true)
                })
    }

    override fun isWeChatSel(): Boolean {
        // Any other checked id, or none, counts as Alipay for withdrawType, takeMoney and the
        // binding key.
        return radioGroup.checkedRadioButtonId == R.id.radioWeChat
    }

    /** TakeMoneyFragment's withdrawal paid: its amounts shown in FirstTakeMoneyFragment, in the fragment's place. */
    override fun takeMoneySuccess(content: TakeMoneyContent) {
        // Replaces the activity's root content container and adds nothing to the back stack, so
        // back leaves the activity instead of restoring the form.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, FirstTakeMoneyFragment.newInstance(content)).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded first so the WeChat bind flow gets its result; null until bindWeChat has run.
        bindWeChatImpl?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
