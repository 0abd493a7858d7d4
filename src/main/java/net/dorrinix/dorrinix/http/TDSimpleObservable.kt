/*
 * Rx Observer base that ties each request to a BaseView: the subscription's Disposable goes to the
 * view, each item is checked for logout flags before it reaches the subclass's next, and
 * completion or error hides the loading view. A logout or forced logout on a ResponseDomain or
 * ResultDomain clears the user through UserManager and opens LoginActivity. Errors also show a
 * toast and log the message.
 */
package net.dorrinix.dorrinix.http

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.logE

/**
 * 简单网络请求
 */
abstract class TDSimpleObservable<T>(private val mView: BaseView) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        mView.addDisposable(d)
    }

    override fun onNext(t: T) {

        // 登出或强制登出时跳转登录页
        if (t is ResponseDomain<*>) {
            if (t.isLoginOut() || t.isForceLoginOut()) {
                loginOut()
            }
        }
        if (t is ResultDomain<*>) {
            if (t.isLoginOut() || t.isForceLoginOut()) {
                loginOut()
            }
        }
        // Runs even after a logout redirect, so subclasses still receive the response.
        next(t)
    }

    abstract fun next(t: T)

    private fun loginOut() {
        UserManager.loginOut()
        if (mView is Activity) {
            mView.startActivity(Intent(mView, LoginActivity::class.java))
        }
        if (mView is Fragment) {
            mView.startActivity(Intent(mView.context, LoginActivity::class.java))
        }
    }

    override fun onComplete() {
        mView.hideLoadView()
    }

    override fun onError(e: Throwable) {
        mView.showToast("网络不稳定，请断开重试")
        logE(e.message ?: "")
        mView.hideLoadView()
    }

}
