/*
 * Shows a task description screen, reached through the router path declared on the class, with
 * text that comes from the server. initView sets up the title bar and shows the loading view. It
 * then requests the description from DataService on an IO thread and handles the reply on the main
 * thread. updateUI fills the fixed text views and adds one numbered step row for each extra entry.
 * It also wires a button that opens the system usage access settings with request code 809.
 * onActivityResult answers that request code by calling UsageAccessHelper.checkUsageAccess.
 */
package net.dorrinix.dorrinix.data

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.data_activity_task_desc.*
import net.dorrinix.base.buildParams
import net.dorrinix.base.net.HttpClient
import net.dorrinix.base.net.Response
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R

@Route(path = "/extra/data")
open class DataTaskDescActivity : UIBaseActivity() {

    override fun getContentLayoutResource(): Int = R.layout.data_activity_task_desc

    override fun getStatusBarConfig(): StatusConfig {
        return super.getStatusBarConfig().apply {
            statusBarColor = R.color.colorPrimary
            isFullScream = true
            isDarkFont = true
        }
    }

    override fun isShowTitle(): Boolean = false

    override fun initView(intent: Intent) {
        dataTitleBar.setBackgroundColor(resources.getColor(R.color.colorTransparent))
        dataTitleBar.setTitle("登录有礼任务说明")
        val layoutParams = dataTitleBar.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the title bar down by the status bar height, so it sits below the status bar area
        // when the screen is drawn full screen.
        layoutParams.topMargin = statusBarHeight
        dataTitleBar.layoutParams = layoutParams
        dataTitleBar.setTitleType(2)
        dataTitleBar.backView.setOnClickListener {
            finish()
        }

        showLoadView()
        HttpClient.instance.create(DataService::class.java)
            .getDataTaskDesc(buildParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Response<DataDomain>> {
                // The loading view is hidden on both success and error, so it cannot stay on
                // screen after the request ends.
                hideLoadView()
                // A reply with null data leaves the views as the layout defines them, and no
                // message is shown.
                it.data?.let { domain ->
                    updateUI(domain)
                }
            }, Consumer<Throwable> { hideLoadView() })

        tvAgree.setOnClickListener(OpenSecretPageListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 809: returning from the usage access settings screen
        if (requestCode == 809) {
            UsageAccessHelper.checkUsageAccess(this)
        }
    }

    private fun updateUI(domain: DataDomain) {
        tvDesc.text = domain.taskExplain
        tvFirst.text = domain.methodsAndRewards1
        tvFirstDesc.text = domain.methodsAndRewards2
        tvFirstDesc2.text = domain.methodsAndRewards3
        tvStep.text = domain.methodsAndRewards4
        domain.methodsAndRewards5?.forEachIndexed { index, any ->
            val descString = any as String
            // With attachToRoot set to false, the next line adds the row itself; llContent is not
            // cleared, so rows go after any children it already has.
            val view = layoutInflater.inflate(R.layout.data_item_step, llContent, false)
            llContent.addView(view)
            // Numbers start at 2, so the entry at index 0 shows "2" and the entry at index 2 shows
            // "4".
            view.findViewById<TextView>(R.id.tvIndex).text = (index + 2).toString()
            view.findViewById<TextView>(R.id.tvDesc).text = descString
        }
        tvAgreeOpen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(
                    Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    809
                )
            }
        })
    }

    /**
     * A single shared listener that opens the router page /url/detail with a fixed web address and
     * the flag that asks for a title.
     */
    private object OpenSecretPageListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ARouter.getInstance().build("/url/detail")
                .withString("key_intent_data_str", "https://www.tasks.example//app/productIntroduction/secret.html")
                .withString("key_show_title","1")
                .navigation()
        }

    }

}
