/*
 * Drives a three-step phone rebinding flow: step 1 checks the current number, step 2 submits the
 * new number with its SMS code, and any later call reports completion to the view. nextStep
 * dispatches on step, which advances only when the server reports success, so a failed request
 * leaves the user on the same step. getBindCodeCode requests a verification code and turns the
 * given TextView into a disabled countdown until the timer ends.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindphone

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.dorrinix.base.BaseModule
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.domain.JsCode
import net.dorrinix.dorrinix.utils.kotlin.format
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class BindPhonePresenter(val view: BindPhoneActivityView) : BasePresenterImpl<BindPhoneActivityView>(view) {
    /**
     * Starts at 1, and each successful verifyOldPhone or verifyNewPhone raises it by one.
     */
    var step = 1
    var count: Long = 99 //倒计时秒数

    fun nextStep() {
        when (step) {
            1 -> verifyOldPhone()
            2 -> verifyNewPhone()
            else -> {
                view.changeFinished()
            }
        }
    }

    private fun verifyNewPhone() {
        view.showLoadView()
        val params = paramsOf(
                "code" to view.getCode(),
                "phone" to view.getPhoneNum()
        )
        NetRequest.request(NetRequest.create(ProfileApi::class.java)
                .changeNewPhone(params)).subscribeP(mView)
        {
            view.hideLoadView()
            // The server message is toasted on both success and failure here, while verifyOldPhone
            // toasts only failures.
            if (it.isSuccess()) {
                step++
                view.showStep3View()
            }
            view.showToast(it.msg)
        }
    }

    private fun verifyOldPhone() {
        val phone = mView.getPhoneNum()
        // An invalid number stops here, with no request and no loading view.
        if (!phone.isPhoneNumber()) {
            mView.showToast("请输入正确的手机号")
            return
        }
        mView.showLoadView()
        NetRequest.request(NetRequest.create(ProfileApi::class.java).verifyPhone(paramsOf("phone" to phone))).subscribeP(mView) {
            mView.hideLoadView()
            if (it.isSuccess()) {
                step++
                view.showStep2View()
            } else {
                mView.showToast(it.msg)
            }
        }
    }


    fun getBindCodeCode(tvCodeView: TextView, code: JsCode) {
        tvCodeView.isEnabled = false
        tvCodeView.text = tvCodeView.resources.format(R.string.get_code_ing)
        val mobile = view.getPhoneNum()
        //获取阿里云设备id
        val deviceToken = BaseModule.getInstance().aliDeviceToken
        val observable = NetRequest.create(ProfileApi::class.java)
                .getChangePhoneCode(paramsOf(
                        "mobile" to mobile,
                        "sliderSessionId" to code.csessionid,
                        "sliderSig" to code.sig,
                        "deviceToken" to deviceToken,
                        "sliderToken" to code.nc_token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // This filter runs on the main thread after the first observeOn. A failed
                    // response restores the button and drops the item, so no countdown starts.
                    if (!it.isSuccess()) {
                        mView.showToast(it.msg)
                        tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
                        tvCodeView.isEnabled = true
                    }
                    it.isSuccess()
                }
                .flatMap { Observable.intervalRange(1, count, 0, 1, TimeUnit.SECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .map { count - it }
                .doOnNext {
                    // Values come from intervalRange(1, count) mapped to count - it, so with count
                    // 99 the label shows 98 first and then counts down to 0 once a second.
                    tvCodeView.text = tvCodeView.resources.format(R.string.get_code_countdown, it)
                }
                .doOnTerminate {
                    // Runs on completion or error, including the empty completion after a rejected
                    // response, so the button comes back after the countdown or any failure.
                    tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
                    tvCodeView.isEnabled = true
                }
        // The consumer is empty because all UI effects live in the chain above.
        observable.subscribeP(mView) {
        }
    }


}
