/*
 * Runs an Alipay account-binding flow as a default interface method. It fetches a sign string,
 * runs the SDK AuthTask on an io thread, checks the result on the main thread and then sends the
 * auth code to the server. subscribeP receives the final response and calls bindSuccess, or shows
 * the server message otherwise.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindali

import android.text.TextUtils

import com.alipay.sdk.app.AuthTask

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.my.AuthResult
import net.dorrinix.dorrinix.ui.activity.login.Login
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

interface BindALiPayPresenter<T: BindAliPayView> {

    fun bindALiPay(view: T) {
        // The sign string falls back to an empty string when data is missing, so the auth task
        // still runs.
        subscribeP(NetRequest.request(NetRequest.create(Login::class.java).getSignInfo())
                .map { it.data?.authInfoStr ?: "" }
                .observeOn(Schedulers.io())
                .map {
                    // authV2 blocks until the SDK returns, which is why this step runs after the
                    // switch to Schedulers.io(). It uses view.activity as its host.
                    val authTask = AuthTask(view.activity)
                    return@map authTask.authV2(it, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    return@map AuthResult(it, true)
                }
                .filter {
                    var isSuccess = false
                    // The chain continues only when resultStatus equals "9000" and resultCode
                    // equals "200". A different code with that status shows a toast, while any
                    // other status ends the flow with no message.
                    if (TextUtils.equals(it.resultStatus, "9000")) {
                        isSuccess = TextUtils.equals(it.resultCode, "200")
                        if (!isSuccess) {
                            view.showToast("授权失败" + it.resultCode)
                        }
                    }
                    return@filter isSuccess
                }
                .map {
                    it.authCode
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // Posts the code from the filtered result to the server under the key
                    // authCode.
                    return@flatMap NetRequest.create(Login::class.java).commitCode(paramsOf("authCode" to it))
                }.observeOn(AndroidSchedulers.mainThread())
                , view) {
            if (it.isSuccess) {
                view.bindSuccess()
            } else {
                view.showToast(it.msg)
            }
        }
    }
}
