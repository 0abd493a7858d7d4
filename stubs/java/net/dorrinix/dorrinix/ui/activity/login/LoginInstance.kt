/*
 * Stand-in for the carrier one-click sign-in SDK (no registry serves it). Its authorisation page
 * offers the device's own number (the SIM's, masked) for a one-click login, or WeChat; the token it
 * hands over is the carrier's word for that number (here the number, Base64-encoded), which the
 * app's backend exchanges for a login. With no SIM number nothing is shown and the login page keeps
 * to its SMS login.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.telephony.TelephonyManager
import android.util.Base64
import androidx.appcompat.app.AlertDialog

class LoginInstance private constructor() {

    interface OnLogin {
        fun loginWeChat()

        fun getToken(token: String)
    }

    companion object {
        private val instance = LoginInstance()

        fun getInstance(): LoginInstance = instance
    }

    private var page: AlertDialog? = null

    fun init(context: Context) {
    }

    /** Opens the authorisation page on the device's number, when the SIM gives one. */
    fun loginAuthor(activity: Activity, onLogin: OnLogin) {
        val number = try {
            (activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).line1Number
        } catch (e: SecurityException) {
            null
        }?.takeLast(11)
        if (number == null || number.length != 11) return
        val page = AlertDialog.Builder(activity)
            .setTitle("本机号码一键登录")
            .setMessage(number.replaceRange(3, 7, "****"))
            .setPositiveButton("一键登录", null)
            .setNeutralButton("微信登录") { _, _ -> onLogin.loginWeChat() }
            .setNegativeButton("其他方式登录", null)
            .create()
        page.setOnShowListener {
            // The page stays open, loading, until the app is done with the token.
            page.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                it.isEnabled = false
                onLogin.getToken(Base64.encodeToString(number.toByteArray(), Base64.NO_WRAP))
            }
        }
        page.show()
        this.page = page
    }

    /** Closes the authorisation page. */
    fun disMiss() {
        page?.dismiss()
        page = null
    }

    /** Ends the authorisation page's loading: its login button can be used again. */
    fun hideLoad() {
        page?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = true
    }
}
