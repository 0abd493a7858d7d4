/*
 * Builds the phone-binding and code-request calls for VerifyPhoneView. bindPhone sends the code,
 * phone and invitation code and calls bindSuccess only on a successful reply. getCodeObservable
 * returns the code request for the caller to run.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import android.text.TextUtils

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.ui.activity.login.Login
import net.dorrinix.dorrinix.ui.activity.login.view.VerifyPhoneView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber

class VerifyPhonePresenter(view: VerifyPhoneView) : BasePresenterImpl<VerifyPhoneView>(view) {
    // "1-1" means no invitation code was given
    fun bindPhone(phoneNum: String, code: String, inviteCode: String = "1-1") {
        val require = BindPhone()
        require.code = code
        require.phone = phoneNum
        // The body is built from the map, not from the BindPhone object; the default "1-1" invite
        // code is sent as an empty invitation_code.
        PRequest.request(
                PRequest
                        .createApi(Login::class.java)
                        .bindPhone(
                                NetRequest.createParams(hashMapOf(
                                        "code" to code,
                                        "phone" to phoneNum,
                                        "invitation_code" to if (inviteCode != "1-1") {
                                            inviteCode
                                        } else {
                                            ""
                                        }
                                ))
                        )
        )
                .filter {
                    // A failed reply shows its message and is dropped by the filter, so next only
                    // runs for successful replies.
                    if (!it.isSuccess())
                        mView.showToast(it.msg)
                    it.isSuccess()
                }
                .subscribe(object : TDSimpleObservable<ResultDomain<Any>>(mView) {
                    override fun next(t: ResultDomain<Any>) {
                        mView.bindSuccess()
                    }
                })
    }

    /**
     * An empty or malformed number only triggers a toast; the method goes on to build and return
     * the request for that number.
     */
    fun getCodeObservable(number: String): Observable<ResultDomain<Any>> {
        if (TextUtils.isEmpty(number) || !number.isPhoneNumber()) {
            mView.showToast("请输入正确的手机号")
        }
        // The returned observable is not subscribed here; the fragment hands it to tvGetCode.
        return PRequest.request(PRequest.createApi(Login::class.java).getCode(NetRequest.createParams(hashMapOf("phone" to number))))
    }
}
