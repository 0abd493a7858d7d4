/*
 * Shows an about screen that supplies its own header instead of the base title bar. It requests
 * the about information and, when the response reports success, fills the description and email
 * text views. The back button closes the screen, and the two link texts open fixed web pages
 * through the ARouter "/browser/browser" route, passing an encoded URL in the "url" extra.
 */
package net.dorrinix.dorrinix.ui.activity.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.activity_about.*
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class AboutActivity : BaseActivity<BasePresenter>() {

    companion object {
        /**
         * Starts the screen from any activity with a plain intent that carries no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AboutActivity::class.java))
        }
    }

    /**
     * Returning false keeps the base title bar hidden, so this layout's own ivBack is the only way
     * back apart from the system back action.
     */
    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onCreateView(
        savedInstanceState: Bundle?,
        rootView: FrameLayout
    ): View {
        // Inflating against rootView with attachToRoot false resolves the layout params from the
        // container but leaves adding the view to the base class.
        return layoutInflater.inflate(R.layout.activity_about, rootView, false)
    }

    override fun initView() {
        // The loading view is shown before the request starts.
        showLoadView()
        NetRequest
            .request(NetRequest.create(Api::class.java).aboutInfo(paramsOf()))
            .subscribeP(this) {
                // When the response does not report success, the text views keep their layout
                // defaults; on success, a null data object sets both texts to null.
                if (it.isSuccess) {
                    tvInfo.text = it.data?.desc
                    tvInfo.text = it.data?.desc
                    tvEmail.text = it.data?.email
                }
            }
        ivBack.setOnClickListener { finish() }
        tvProtocol.setOnClickListener {
            ARouter.getInstance().build("/browser/browser")
                .withString("url", "https://www.app.example//app/delete_user/agreement.html".encode())
                .navigation()
        }
        tvSecret.setOnClickListener {
            ARouter.getInstance().build("/browser/browser")
                .withString("url", "https://www.app.example//app/delete_user/sclution.html".encode())
                .navigation()
        }
    }
}
