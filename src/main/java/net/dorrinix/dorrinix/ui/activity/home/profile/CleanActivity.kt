/*
 * Handles account deletion. The screen loads a notice page into a web view, and the delete button
 * is enabled once that page finishes loading. Pressing it opens a confirmation dialog whose left
 * button calls cleanAccount. A successful response clears login state in PApp and AppCache, then
 * shows a dialog whose confirm button closes this screen and opens LoginActivity. A failed
 * response only shows the returned message as a toast.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.base.cache.AppCache
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class CleanActivity:BaseActivity<BasePresenterImpl<out BaseView>>() {

    /**
     * The layout is inflated with attachToRoot false, so rootView supplies only layout params and
     * the view is returned unattached.
     */
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater
            .inflate(R.layout.activity_clean_account, rootView, false)
    }
    /**
     * The shared title bar is hidden, so the layout's own tvBack view is the back control.
     */
    override fun isShowTitle() = false
    override fun initView() {
        findViewById<TextView>(R.id.tvContentTips).text = "注销账户\n无法恢复，请谨慎操作！"
        // The close icon only hides the tips banner, and nothing in this class shows it again.
        findViewById<ImageView>(R.id.ivCloseTips).setOnClickListener {
            findViewById<RelativeLayout>(R.id.include_tips).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            finish()
        }
        findViewById<SZWebView>(R.id.webView).loadWebUrl("https://www.app-host.example//app/delete_user/delete_user.html")
        // The delete button only becomes usable once the notice page has loaded
        findViewById<SZWebView>(R.id.webView).setOnLoadFinishListener {
            findViewById<TextView>(R.id.tvCleanAccount).isEnabled = true
        }
        findViewById<TextView>(R.id.tvCleanAccount).setOnClickListener {
            // Only the left button starts deletion; the right one just dismisses the dialog, so no
            // request is sent.
            CommonDialog.Builder(this)
                .setTitle("账户注销")
                .setMessage("您正在进行账户注销操作，此操作不可逆，是否确认注销？")
                .setLeftButton("确认注销") {
                    cleanAccount()
                }
                .setRightButton("再考虑一下") {}
                .show()
        }
    }

    /**
     * paramsOf() is called with no arguments, so the request carries no extra fields.
     */
    fun cleanAccount() {
        NetRequest.request(NetRequest.create(Api::class.java)
            .cleanAccount(paramsOf()))
            .subscribeP(this, {
                // A success result leads to the success dialog; any other result toasts the msg
                // from the response.
                if (it.isSuccess()) showSuccessDialog()
                else showToast(it.msg)
            })
    }

    private fun showSuccessDialog() {
        // Login state is cleared before the dialog is built, so the session is already gone even
        // if the dialog is never confirmed.
        PApp.application.loginOut()
        AppCache.getInstance().loginOut()
        CommonDialog.Builder(this)
            .setTitle("账户注销成功")
            .setMessage("您的账户已成功注销！请点击确认，返回登录界面！")
            .setLeftButton("确认") {
                PApp.application.loginOut()
                AppCache.getInstance().loginOut()
                finish()
                LoginActivity.start(this)
            }
            .show()
    }
    companion object{
        /**
         * Opens this screen from any Activity with a plain intent that carries no extras.
         */
        fun start(activity: Activity){
            activity.startActivity(Intent(activity, CleanActivity::class.java))
        }
    }
}
