/*
 * Asks the server whether the user has base info and maps the reply's code to a view callback.
 * Code 1 calls haveBaseInfo and code 0 calls noBaseInfo. Any other code shows the server's message
 * as a toast.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.RequestDomain
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.ui.activity.login.Login
import net.dorrinix.dorrinix.ui.activity.login.view.VerifyPhoneActivityView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl

class VerifyPhoneActivityPresenter(view: VerifyPhoneActivityView) : BasePresenterImpl<VerifyPhoneActivityView>(view) {
    fun loadBaseInfo() {
        // The request body is an empty RequestDomain built with no extra fields.
        NetRequest
                .request(
                        NetRequest.createApi(Login::class.java)
                                .getBaseInfo(
                                        RequestDomain()
                                                .build()
                                )
                )
                .subscribe(object : TDSimpleObservable<ResponseDomain<*>>(mView) {
                    override fun next(t: ResponseDomain<*>) {
                        if (t.code == 1) {
                            mView.haveBaseInfo()
                        } else if (t.code == 0) {
                            mView.noBaseInfo()
                        } else {
                            // For example, a reply with code 2 falls through to here and shows
                            // t.msg.
                            mView.showToast(t.msg)
                        }
                    }
                })
    }
}
