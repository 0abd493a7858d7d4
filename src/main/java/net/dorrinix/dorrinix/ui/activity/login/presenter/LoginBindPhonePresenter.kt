/*
 * Supplies the code request for the login phone-binding screen: codeObservable asks ProfileApi,
 * created through NetRequest, for a code sent to the view's phoneNum, ignoring the tag.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import android.widget.TextView

import io.reactivex.Observable

import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.profile.bindphone.CountDownCodeView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl

class LoginBindPhonePresenter(view: LoginBindPhoneView) : BasePresenterImpl<LoginBindPhoneView>(view),
        CountDownCodeView<Any> {
    override var count: Long = 99
    /**
     * phoneNum is read on each call, so the number sent is the one the view holds when a code is
     * requested.
     */
    override fun codeObservable(tag: Any?): Observable<ResponseDomain<Any>> {
        return NetRequest.create(ProfileApi::class.java)
                .getLoginBindPhoneCode(paramsOf("mobile" to mView.phoneNum))
    }

    fun bindLoginPhone(phone: String, code: String, inviteCode: String) {

    }
}
