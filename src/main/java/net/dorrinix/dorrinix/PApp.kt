/*
 * Application class that registers the global refresh header and footer when constructed, reads
 * the install channel in onCreate, and holds SDK and feature-module setup back until
 * onConfirmProtocol runs. Feature modules are loaded by reflection from a list of class names, and
 * each one that yields a BaseApplication is kept so that login, logout and getModule calls can
 * reach every loaded module. The companion object holds process-wide state: the application, its
 * context, the main-screen flag, the channel and the OAID. attachBaseContext sets application,
 * then onCreate sets appContext and channel, so onConfirmProtocol must come after onCreate to see
 * the real channel.
 */
package net.dorrinix.dorrinix

import android.content.Context
import android.util.Log
import android.view.View
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.bun.miitmdid.core.MdidSdkHelper
import com.leon.channel.helper.ChannelReaderUtil
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import net.dorrinix.base.BaseModule
import net.dorrinix.base.crash.AppCrashHandler
import net.dorrinix.base.impl.BaseApplication
import net.dorrinix.base.log.LogUtils
import net.dorrinix.base.postBackground
import net.dorrinix.base.printLog
import net.dorrinix.baseui.BaseUIModule
import net.dorrinix.dorrinix.ui.activity.splash.ADFactory
import net.dorrinix.dorrinix.utils.LocationUtil

class PApp : android.app.Application() {

    companion object {

        /**
         * Set in attachBaseContext, before onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: PApp

        /**
         * Assigned only in onCreate, so it is not yet available during attachBaseContext, unlike
         * application.
         */
        lateinit var appContext: Context

        /**
         * PushProxyActivity reads this to choose between opening a link directly and going through
         * MainActivity; nothing in this class sets it.
         */
        var isMainAlive = false

        /**
         * Stays at this default until onCreate replaces it with the channel read from the package,
         * which falls back to the same value when none is found.
         */
        var channel: String = "dorrinix"

        /**
         * Empty until the MdidSdkHelper callback in onConfirmProtocol delivers a value.
         */
        var oaid = ""
    }

    /**
     * Each name must have a static no-argument getInstance returning a BaseApplication; any other
     * result is logged, and any exception is printed and that entry skipped.
     */
    private val moduleApplicationStr = arrayListOf(
        "net.dorrinix.browser.BrowserModule",
        "net.dorrinix.push.PushModule",
        "net.dorrinix.location.LocationModule",
        "com.dueeeke.dkplayer.app.VideoPlayerModule",
        "net.dorrinix.kbt.KBTModule"
    )

    /**
     * Filled only by onConfirmProtocol, so loginIn, loginOut and getModule find no modules before
     * that call.
     */
    private val moduleApplication = ArrayList<BaseApplication>()

    init {

        // Runs at construction, so these creators are registered before any SmartRefreshLayout can
        // be built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //全局设置（优先级最低）
            //设置主题颜色
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
            val materialHeader = MaterialHeader(context)
            materialHeader.setColorSchemeColors(context.resources.getColor(R.color.colorPrimary))
            return@setDefaultRefreshHeaderCreator materialHeader
        }

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            View.inflate(context, R.layout.layout_load_more, null)
            //指定为经典Footer
            val classicsFooter = ClassicsFooter(context)
            classicsFooter
        }
    }


    /**
     * MultiDex is installed here so classes in secondary dex files can be loaded during onCreate
     * and later.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        application = this
        MultiDex.install(this)
    }

    /**
     * Uses channel as read in onCreate; if called earlier, the default "dorrinix" applies.
     */
    fun onConfirmProtocol() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, 1, "")

        ADFactory.getInstance().init(this)

        BaseModule.getInstance().init(this, channel)

        //模块初始化
        BaseUIModule.init(this)
        // For example, "net.dorrinix.push.PushModule" is loaded, getInstance is invoked with a
        // null receiver as a static call, and the result is stored and given this app and channel;
        // a missing class throws inside the try, so the remaining names still load.
        moduleApplicationStr.forEach {
            try {
                val moduleClass = Class.forName(it)
                val invoke = moduleClass.getDeclaredMethod("getInstance")
                val module = invoke.invoke(null)
                if (module is BaseApplication) {
                    moduleApplication.add(module)
                    module.init(this@PApp, channel)
                } else {
                    Log.e("app", "error:$it")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Crash reporting, router debugging, analytics pre-init and WeChat configuration are
        // posted to a background thread instead of running inline.
        Runnable {
            if (!BaseModule.getInstance().isPublish) {
                ARouter.openLog()
                ARouter.openDebug()
            }

            // Publish builds report under the release ID; other builds are marked as a development
            // device and use the debug ID, with the third argument enabling Bugly debug mode only
            // for non-publish builds.
            if (BaseModule.getInstance().isPublish) {
                CrashReport.initCrashReport(
                    applicationContext,
                    "YOUR_BUGLY_RELEASE_APP_ID",
                    !BaseModule.getInstance().isPublish
                )
            } else {
                CrashReport.setIsDevelopmentDevice(this@PApp, true)
                CrashReport.initCrashReport(
                    applicationContext,
                    "YOUR_BUGLY_DEBUG_APP_ID",
                    !BaseModule.getInstance().isPublish
                )
            }
            AppCrashHandler.getInstance(this@PApp)

            UMConfigure.preInit(this@PApp, "YOUR_UMENG_APP_KEY", channel)
            UMConfigure.setLogEnabled(BuildConfig.DEBUG)
            UMConfigure.setEncryptEnabled(true)

            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
            PlatformConfig.setWXFileProvider("net.dorrinix.dorrinix.fileprovider")
        }.postBackground()

        MdidSdkHelper.InitSdk(
            this@PApp,
            true
        ) { isSupport, supplier ->
            LogUtils.e("oaid$isSupport")
            // Runs asynchronously, and the OAID is copied into both this companion and BaseModule.
            oaid = supplier.getOAID()
            BaseModule.getInstance().setOaid(oaid)
        }

    }

    override fun onTrimMemory(level: Int) {
        printLog("系统内存不足$level")
        super.onTrimMemory(level)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this@PApp
        ARouter.init(this)
        val value = ChannelReaderUtil.getChannel(this@PApp)
        // getChannel can return null when the package has no channel, so the default is kept.
        channel = value ?: "dorrinix"

        // preInit runs on every start, while BaseModule's full init waits for onConfirmProtocol.
        BaseModule.getInstance().preInit(this)
        LocationUtil.init(this)
    }

    fun loginOut() {
        moduleApplication.forEach {
            it.loginOut()
        }
    }

    fun loginIn(isLogin: Boolean = false, userId: String) {
        moduleApplication.forEach {
            it.loginIn(isLogin = isLogin, userId = userId)
        }
    }

    /**
     * Returns the first loaded module, in list order, whose class is service or a subtype, using
     * an unchecked cast; it returns null when none matches or modules are not loaded yet.
     */
    fun <T> getModule(service: Class<T>): T? {
        moduleApplication.forEach {
            if (service.isAssignableFrom(it.javaClass)) {
                return it as T
            }
        }
        return null
    }
}
