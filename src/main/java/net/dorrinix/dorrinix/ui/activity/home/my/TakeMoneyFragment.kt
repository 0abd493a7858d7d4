/*
 * A withdrawal screen that shows the user's balance, checks the amount typed in, asks the server
 * for a verification code, and then sends the amount and code. initView wires the two buttons and
 * asks the server whether a withdrawal is allowed. startGetCode runs the code request and then a
 * one-second countdown that locks the code button. takeMoney sends the withdrawal and passes
 * results to the host activity only when it implements TakeMoneyView. The submit button is enabled
 * only while the code field has text, and it is disabled while a submit is in flight.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_take_money.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.RequestDomain
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.ui.activity.home.my.view.TakeMoneyView
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.RichTextUtil
import net.dorrinix.dorrinix.utils.kotlin.logE
import androidx.core.content.ContextCompat

class TakeMoneyFragment : BaseFragment<BasePresenter>() {
    /**
     * Keeps the last promotional dialog so showDialog can return early instead of stacking a
     * second copy while one is showing.
     */
    private var dialog: AlertDialog? = null

    /**
     * The countdown length in seconds and the number of interval ticks taken. Ticks 0..98 give
     * labels from 99s down to 1s.
     */
    val count: Long = 99

    var isFirst: Boolean = true
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_take_money, rootView, false)
    }

    override fun initView() {
        tvTotalMoney.text = "可用余额：${UserManager.userMoneyCount}"
        tvTakeMoney.setOnClickListener {
            takeMoney()
        }
        tvGetCode.setOnClickListener {
            // The checks run in this order: empty, not a number, above 5, below 1, above balance.
            // The first one that fails shows its toast and stops. For example, "6" fails the upper
            // bound before the balance is looked at, and "0.5" fails the lower bound.
            if (etMoney.text.toString().isEmpty()) {
                showToast("请输入正确的提现金额")
                return@setOnClickListener
            }
            val money = etMoney.text.toString().toDoubleOrNull() ?: run {
                showToast("请输入正确的提现金额")
                return@setOnClickListener
            }
            if (money > 5) {
                showToast("每天最多提现5元")
                return@setOnClickListener
            }
            if (money < 1) {
                showToast("最少需提现1元")
                return@setOnClickListener
            }
            if (money > UserManager.userMoneyCount) {
                showToast("余额不足")
                return@setOnClickListener
            }
            // The raw text is sent rather than the parsed double, so the server gets the amount as
            // typed, such as "2.50".
            startGetCode(etMoney.text.toString())
        }
        // RxTextView emits the current text when subscribed, so the submit button starts disabled
        // while the code field is empty.
        RxTextView.textChanges(etCode).subscribe {
            tvTakeMoney.isEnabled = it.isNotEmpty()
        }
        // Startup check: when the result code is 0, the code button is disabled and a notice
        // dialog is shown.
        PRequest.request(PRequest.createApi(Money::class.java).isTake(RequestDomain().build())).subscribe(object : TDSimpleObservable<ResultDomain<Any>>(this) {
            override fun next(t: ResultDomain<Any>) {
                if (t.code == 0) {
                    isFirst = false
                    tvGetCode.isEnabled = false
                    // If the fragment is detached, the code button stays disabled and its listener
                    // is still replaced, but no notice appears.
                    if (context == null) {
                        return
                    }
                    AlertDialog.Builder(context!!)
                            .setTitle("提示")
                            .setMessage("每天只能提现一次")
                            .setNegativeButton("确定") { dialog, which ->
                                dialog.dismiss()
                            }
                            .show()
                    // Replacing the listener with an empty one keeps taps inert even if the button
                    // is re-enabled later, for example by the countdown's onComplete.
                    tvGetCode.setOnClickListener { }
                }
            }
        })
    }

    private fun takeMoney() {
        val code = etCode.text.toString()
        // Only emptiness is checked here. The amount sent is whatever the field holds now, which
        // may differ from the amount validated when the code was requested.
        if (code.isEmpty()) {
            showToast("请输入验证码")
            return
        }
        val money = etMoney.text.toString()
        if (money.isEmpty()) {
            showToast("请输入提现金额")
            return
        }

        HashMap<String, Any>().apply {
            put("userId", UserManager.tdUid)
            put("money", money)
            put("code", code)
        }
        val takeMoney = TakeMoney()
        takeMoney.code = code
        takeMoney.money = money
        // The body is a TakeMoney carrying code and money. Its build() result is cast back to
        // TakeMoney for the API call.
        PRequest.request(PRequest.createApi(Money::class.java).takeMoney(takeMoney.build() as TakeMoney)).subscribe(object : TDSimpleObservable<ResultDomain<TakeMoneyContent>>(this) {
            // Disabling at subscribe blocks repeat submits until next or onError re-enables the
            // button.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                tvTakeMoney.isEnabled = false
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                tvTakeMoney.isEnabled = true
            }

            override fun next(t: ResultDomain<TakeMoneyContent>) {
                tvTakeMoney.isEnabled = true
                // If the host activity does not implement TakeMoneyView, the button is re-enabled
                // and the response is dropped.
                if (activity is TakeMoneyView) {
                    // Code 6 hands the data to the activity. Code 2 opens the promotional dialog,
                    // but only while a context exists. Any other code shows the server's message.
                    when (t.code) {
                        6 -> {
                            if (activity is TakeMoneyView) {
                                (activity as TakeMoneyView).takeMoneySuccess(t.data)
                            }
                        }
                        2 -> {
                            context?.let {
                                showDialog()
                            }
                        }
                        else -> showToast(t.msg)
                    }
                }
            }
        })
    }

    private fun showDialog() {
        if (dialog?.isShowing == true) {
            return
        }

        // The only caller reaches this inside context?.let, so context is non-null here.
        dialog = AlertDialog.Builder(context!!, R.style.AlertDialogStyle)
                .setView(R.layout.dialog_open_notify)
                .show()
        val ivTitle = dialog?.findViewById<TextView>(R.id.ivTitle)
        val tvDes = dialog?.findViewById<TextView>(R.id.tvDes)
        // Each map holds one text segment under "string" and a resolved color int under "color".
        // RichTextUtil is given them in list order.
        val takeMoneyList: ArrayList<HashMap<String, Any?>> = arrayListOf()
        val hashMap1 = HashMap<String, Any?>()
        hashMap1["string"] = "立即提现可多得"
        hashMap1["color"] = ContextCompat.getColor(context!!, R.color.color_black_353)
        takeMoneyList.add(hashMap1)
        val hashMap2 = HashMap<String, Any?>()
        hashMap2["string"] = "0.5元"
        hashMap2["color"] = ContextCompat.getColor(context!!, R.color.color_yellow_FFA)
        takeMoneyList.add(hashMap2)
        val hashMap3 = HashMap<String, Any?>()
        hashMap3["string"] = "奖励"
        hashMap3["color"] = ContextCompat.getColor(context!!, R.color.color_black_353)
        takeMoneyList.add(hashMap3)
        tvDes?.text = RichTextUtil.getSpannableStringFromList(takeMoneyList)
        val textViewList: ArrayList<HashMap<String, Any?>> = arrayListOf()
        val hashMap = HashMap<String, Any?>()
        hashMap["string"] = "关注"
        hashMap["color"] = ContextCompat.getColor(context!!, R.color.color_black_353)
        textViewList.add(hashMap)
        val ww = HashMap<String, Any?>()
        ww["string"] = "示例平台"
        ww["color"] = ContextCompat.getColor(context!!, R.color.color_yellow_FFA)
        val hashMapAccount = HashMap<String, Any?>()
        hashMapAccount["string"] = "公众号"
        hashMapAccount["color"] = ContextCompat.getColor(context!!, R.color.color_black_353)
        textViewList.add(hashMapAccount)
        // ww is added after the account segment, so the highlighted segment ends up last in the
        // title.
        textViewList.add(ww)
        ivTitle?.text = RichTextUtil.getSpannableStringFromList(textViewList)
        val ivOk = dialog?.findViewById<TextView>(R.id.ivOk)
        ivOk?.setOnClickListener {
            try {
                // If context is null, the cast to ClipboardManager throws, and the catch turns the
                // tap into a no-op.
                val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = "示例平台"
                cmb.text
                showToast("公众号已复制")
            } catch (e: Exception) {
                // clipboard failures are ignored
            }
        }
        val ivGuanbi = dialog?.findViewById<ImageView>(R.id.ivGuanbi)
        ivGuanbi?.setOnClickListener {
            dialog?.dismiss()
        }
    }

    /**
     * The code button is disabled before the request starts, so a second tap cannot start a
     * parallel request.
     */
    private fun startGetCode(money: String) {
        tvGetCode.isEnabled = false
        // The flow is: request a code, toast the server's message, then switch to an interval that
        // starts immediately and ticks every second. It is cut to count ticks and observed on the
        // main thread so labels can be updated.
        Observable.just(money).flatMap {
            val getMoneyCode = GetMoneyCode()
            getMoneyCode.money = money
            PRequest.request(PRequest.createApi(net.dorrinix.dorrinix.ui.activity.login.Login::class.java).getMoneyCode(getMoneyCode.build() as GetMoneyCode))
        }.doOnNext { t: ResultDomain<Any> ->
            showToast(t.msg)
            logE("获取到验证码")
        }.flatMap { _ ->
            Observable.interval(0, 1, TimeUnit.SECONDS)
        }.take(count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : TDSimpleObservable<Long>(this) {
                    // The label counts down from count minus the tick index, so the first tick (t
                    // = 0) shows 99s.
                    override fun next(t: Long) {
                        tvGetCode.text = "${count - t}s 后获取"
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        tvGetCode.isEnabled = false
                    }

                    // After the last tick, the button is enabled again and its label restored.
                    override fun onComplete() {
                        super.onComplete()
                        tvGetCode.isEnabled = true
                        tvGetCode.text = "获取验证码"
                    }

                    // Errors from the code request also end up here, so the button and label are
                    // restored at once and the user can retry without waiting.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        tvGetCode.isEnabled = true
                        tvGetCode.text = "获取验证码"
                    }
                })
    }
}
