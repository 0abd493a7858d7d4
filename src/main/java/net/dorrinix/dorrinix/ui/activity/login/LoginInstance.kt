package net.dorrinix.dorrinix.ui.activity.login

import android.app.Activity
import android.content.Context

/**
 * Stand-in for the carrier one-click sign-in SDK (no registry serves it): one-click login is
 * never available here, so loginAuthor hands out no token and the login page keeps its SMS login.
 */
class LoginInstance private constructor() {

    interface OnLogin {
        fun loginWeChat()

        fun getToken(token: String)
    }

    companion object {
        private val instance = LoginInstance()

        fun getInstance(): LoginInstance = instance
    }

    fun init(context: Context) {
    }

    /**
     * Would open the carrier's authorisation page; without one-click login nothing is shown and
     * onLogin is never called.
     */
    fun loginAuthor(activity: Activity, onLogin: OnLogin) {
    }

    /** Closes the authorisation page; there is none open. */
    fun disMiss() {
    }

    /** Hides the authorisation page's loader; there is none shown. */
    fun hideLoad() {
    }
}
