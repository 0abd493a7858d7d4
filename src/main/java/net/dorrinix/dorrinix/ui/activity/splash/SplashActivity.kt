/*
 * Runs the launch screen: a one-time consent dialog, then startup reporting requests, an optional
 * verification check, an ad client and the runtime permission request. Control runs from onCreate
 * to onConfirmProtocol, then startCreate, then either requestAppPermission or onPerMission.
 * onRequestPermissionsResult rejoins that path after the system dialog closes. The ad client
 * receives lifecycle callbacks only after startCreate sets isCreateClient, and it is told whether
 * permissions were granted or refused. nextPage, from the Splash contract, chooses login, the
 * "/main/ab" route or MainActivity with a URI built from the launch intent, then closes the
 * splash.
 */
package net.dorrinix.dorrinix.ui.activity.splash

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.utils.InternetUtil
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.db.InstanceNet
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.decodeBase64
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.setSpanText
import net.dorrinix.dorrinix.utils.kotlin.showToast

class SplashActivity : AppCompatActivity(), Splash {

    /**
     * Set only in startCreate, so the lifecycle overrides below forward nothing to adClient until
     * it has received onCreate; while the consent dialog is still open it stays false.
     */
    private var isCreateClient = false

    /**
     * Built in the property initializer, so the ad client exists before onCreate runs and can
     * supply the content layout used on the first line after super.onCreate.
     */
    private val adClient: AdInterface = ADFactory.getInstance().createAdClient(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(adClient.getContentResource())
        // needShowProtocol gates the consent dialog; the dialog cannot be cancelled, so the user
        // must press either tvCancel or tvNext.
        if (AppCache.getInstance().needShowProtocol()) {
            val dialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setCancelable(false)
                .setView(R.layout.dialog_app_protocol)
                .create()
            // The dialog is shown before the findViewById lookups so the layout passed to setView
            // is installed; the safe calls skip any view the layout does not contain.
            dialog.show()
            dialog.findViewById<TextView>(R.id.tvContent)?.text =
                """<p>
	<span style="color:#333333;font-family:&quot;font-size:13px;"><strong>尊敬的用户：</strong></span> 
</p>
<p style="line-height:20px;><br />
	</p>
<p style=" color:#888888;font-family:&quot;font-size:13px;"=""><span style="line-height:24px;">您的个人信息安全对我们来说至关重要。一直以来，星途都致力于为每位用户提供更安全的互联网环境。我们将依据《中华人民共和国网络安全法》、《信息安全技术 个人信息安全规范》（GB/T 35273-2020）以及其他相关法律法规和技术规范收集和使用您的个人信息，以帮助我们向您提供更优质的星途产品和/或服务。我们承诺会对您的个人信息和其它数据进行严格保密，并严格按照本指引所阐述的内容处理您的个人信息。我们会根据您的同意和其它可处理您个人信息的法律依据收集、使用、存储、共享和转移您的个人信息。</span> 
</p>
<p style="line-height:20px;><br />
	</p>
<p style=" color:#888888;font-family:&quot;font-size:13px;"=""><span style="line-height:24px;">除非您已充分阅读、完全理解并接受本隐私保护指引所有条款，否则您无权使用我们的的产品或服务。您点击“同意”，或您使用我们的产品或服务，或者以其他任何明示或者默示方式表示接受本隐私政策的，均视为您已阅读并同意签署本隐私政策。本隐私政策即在您与我们之间产生法律效力，成为对双方均具有约束力的法律文件。</span> 
</p>""".fromHtml()
            // Builds the description line as plain text joined to two coloured spans, each opening
            // the "/browser/browser" route with an encoded url extra when tapped.
            val contentDesc = RichTextBuilder.clear()
                .createSpannableString("您可以通过阅读完整版")
                .createSpannableString(
                    text = "星途服务条款", color = resources.getColor(R.color.colorPrimary),
                    onClickListener = {
                        ARouter.getInstance()
                            .build("/browser/browser")
                            .withString("url", "https://www.tasks.example//app/delete_user/agreement.html".encode())
                            .navigation()
                    }
                )
                .createSpannableString("和")
                .createSpannableString(
                    text = "星途隐私保护指引", color = resources.getColor(R.color.colorPrimary),
                    onClickListener = {
                        ARouter.getInstance()
                            .build("/browser/browser")
                            .withString("url", "https://www.tasks.example//app/delete_user/sclution.html".encode())
                            .navigation()
                    }
                )
                .createSpannableString("了解详尽的条款内容")
                .build()
            dialog.findViewById<TextView>(R.id.tvContentDesc)?.setSpanText(contentDesc)
            // Declining closes the splash without saving anything, so the dialog appears again on
            // the next launch.
            dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                finish()
            }
            dialog.findViewById<TextView>(R.id.tvNext)?.setOnClickListener {
                dialog.dismiss()
                // The consent flag is saved before startup continues, so later launches take the
                // else branch and go straight to onConfirmProtocol.
                AppCache.getInstance().saveShowProtocol()
                onConfirmProtocol(savedInstanceState)
            }
        } else {
            onConfirmProtocol(savedInstanceState)
        }
    }

    /**
     * Sends up to three requests whose results are not awaited; the empty error lambdas let a
     * failure pass without stopping startup.
     */
    private fun uploadInfo() {
        // The hahaha call is made only when DataManager.uploadCode() returns true.
        if (DataManager.uploadCode()) {
            NetRequest.create(Api::class.java)
                .hahaha(paramsOf())
                .subscribe({}, {})
        }

        InstanceNet.appAdType(paramsOf())
            .subscribe({
                if (null != it.data) {
                    // The map may lack "type", in which case the value passed to saveAdType is
                    // null.
                    val type = it.data?.get("type")
                    AppCache.getInstance().saveAdType(type)
                }
            }, {})

        InstanceNet.appStart()
            .subscribe({}, {})
    }

    private fun onConfirmProtocol(savedInstanceState: Bundle?) {
        uploadInfo()
        PApp.application.onConfirmProtocol()
        // Only when isVerify holds is the check made before continuing; in every branch, success,
        // failure or error, startCreate runs exactly once.
        if (AppCache.getInstance().isVerify()) {
            SZNet.create(Api::class.java)
                .checkVerify(paramsOf())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDomain<HashMap<String, String>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ResponseDomain<HashMap<String, String>>) {
                        if (t.isSuccess && t.data != null) {
                            // A status of "0" is stored as verified; any other status, or a
                            // missing one, is stored as false.
                            AppCache.getInstance().saveVerifyStatus(t.data?.get("status") == "0")
                            startCreate(savedInstanceState)
                        } else {
                            AppCache.getInstance().saveVerifyStatus(false)
                            startCreate(savedInstanceState)
                            showToast("验证出错" + t.msg)
                        }
                    }

                    // On error a toast is shown and startup continues with the saved verify status.
                    override fun onError(e: Throwable) {
                        startCreate(savedInstanceState)
                        showToast("打开错误" + e.message)
                    }

                })
        } else {
            startCreate(savedInstanceState)
        }
    }

    /**
     * The flag is set before adClient.onCreate so that the resume, pause, stop and destroy
     * callbacks which follow are forwarded.
     */
    private fun startCreate(savedInstanceState: Bundle?) {
        isCreateClient = true
        adClient.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果是6.0以上将需要用户手动确认权限
            requestAppPermission()
        } else {
            //在6.0一下会自动获取所有已声明的权限
            adClient.alreadyRequestPermission()
            onPerMission()
        }
    }

    /**
     * 已经获取所有权限
     */
    private fun onPerMission() {
        // On API 23 and up, an empty string is recorded when ACCESS_NETWORK_STATE is not granted;
        // otherwise InternetUtil supplies the value, and toString() turns it into the string
        // BaseModule stores.
        val networkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(
                    Manifest.permission.ACCESS_NETWORK_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ""
            } else {
                InternetUtil.getNetworkState(this)
            }
        } else {
            InternetUtil.getNetworkState(this)
        }
        BaseModule.getInstance().setInternetType(networkType.toString())

        // The operator value follows the same pattern but is gated on READ_PHONE_STATE.
        val operator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ""
            } else {
                InternetUtil.getNetworkType(this)
            }
        } else {
            InternetUtil.getNetworkType(this)
        }
        BaseModule.getInstance().setOperator(operator.toString())
    }

    private fun requestAppPermission() {
        // Collects only the permissions not yet granted, so a later launch asks only for what is
        // still missing.
        val permission: MutableList<String> = ArrayList()
        if (checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //读取手机信息权限
            permission.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (checkSelfPermission(
                Manifest.permission.ACCESS_NETWORK_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //读取网络状态权限
            permission.add(Manifest.permission.ACCESS_NETWORK_STATE)
        }
        if (checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //定位权限
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //定位权限
            permission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //读取存储
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //存储写入
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //录音
            permission.add(Manifest.permission.RECORD_AUDIO)
        }
        if (checkSelfPermission(
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //照相机权限
            permission.add(Manifest.permission.CAMERA)
        }

        // With nothing missing, startup continues as if the request had succeeded.
        if (permission.size == 0) {
            adClient.alreadyRequestPermission()
            onPerMission()
        } else {
            // The system request is made at most once, tracked by a persisted flag. For example,
            // if CAMERA is refused on the first launch, later launches call noPermission without
            // asking again.
            if (AppCache.getInstance().isRequestPermission()) {
                adClient.noPermission()
            } else {
                AppCache.getInstance().saveRequestPermission()
                val permissions = permission.toTypedArray()
                // Request code 1024 must match the check in onRequestPermissionsResult.
                requestPermissions(permissions, 1024)
            }
        }
    }

    /**
     * Returns false on the first denied entry; an empty array returns true.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code, or any single denial, counts as no permission.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            adClient.alreadyRequestPermission()
            onPerMission()
        } else {
            adClient.noPermission()
        }
    }

    override fun getActivity(): AppCompatActivity = this

    override fun nextPage() {
        // Users who are not logged in go to LoginActivity; logged-in users with isVerify go to the
        // "/main/ab" route; all other users reach MainActivity.
        if (AppCache.getInstance().isLogin()) {
            if (AppCache.getInstance().isVerify()) {
                ARouter.getInstance().build("/main/ab").navigation()
            } else {
                intent?.let {
                    if (it.data != null) {
                        // The id is taken from the first non-empty query parameter in this order:
                        // commodityId, articleId, surveyChannelCode, surveyId, then url after
                        // Base64 decoding. For example, a URI with index=2 and only a url
                        // parameter yields type=2 and the decoded url as the id.
                        val type = it.data.getQueryParameter("index")
                        var id = it.data.getQueryParameter("commodityId")
                        if (TextUtils.isEmpty(id)) {
                            id = it.data.getQueryParameter("articleId")
                        }
                        if (TextUtils.isEmpty(id)) {
                            id = it.data.getQueryParameter("surveyChannelCode")
                        }
                        if (TextUtils.isEmpty(id)) {
                            id = it.data.getQueryParameter("surveyId")
                        }
                        if (TextUtils.isEmpty(id)) {
                            id = it.data.getQueryParameter("url") ?: ""
                            id = id.decodeBase64()
                        }
                        if (TextUtils.isEmpty(id)) {
                            id = it.data.getQueryParameter("articleId")
                        }
                        // The type and id are placed unescaped into the URI string, so a missing
                        // index becomes the text "null".
                        MainActivity.startMain(this, "dorrinix://dorrinix?type=${type}&id=${id}")
                    } else {
                        // With no launch data, the default type=0 and an empty id are used.
                        MainActivity.startMain(this, "dorrinix://dorrinix?type=0&id=")
                    }
                } ?: kotlin.run {
                    MainActivity.startMain(this, "dorrinix://dorrinix?type=0&id=")
                }
            }
        } else {
            LoginActivity.start(this)
        }
        // The splash finishes on every path, so back navigation from the next screen does not
        // return here.
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (isCreateClient)
            adClient.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (isCreateClient)
            adClient.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (isCreateClient)
            adClient.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isCreateClient)
            adClient.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is passed on to the default handling; Home is reported as consumed by returning
        // true; all other keys go to super.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                super.onKeyDown(keyCode, event)
            } else true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

}
