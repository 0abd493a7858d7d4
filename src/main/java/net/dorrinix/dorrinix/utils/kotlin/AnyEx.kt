/*
 * Global extension helpers on Any, plus one top-level function. Logging happens only in debug
 * builds and is tagged with the receiver's class name. Screen sizes come from the system display
 * metrics, so the receiver does not affect them. A map of device, app, location and network fields
 * is also built for requests.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.util.Log
import net.dorrinix.base.BaseModule
import net.dorrinix.baseui.getScreenWidth
import net.dorrinix.dorrinix.BuildConfig
import net.dorrinix.dorrinix.PApp

/**
 * debug 模式打印日志
 */
fun Any.logE(msg: String) {
    // Empty messages are dropped as well.
    if (BuildConfig.DEBUG && msg.isNotEmpty()) Log.e(this.javaClass.name, msg)
}

/**
 * 获取当前手机屏幕宽度
 */
fun Any.getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

/**
 * 动态获取 指定比例Imageview的高度
 */
fun Any.getViewHeight(width: Int, height: Int) = ((getScreenWidth() / width.toFloat()) * height).toInt()

/**
 * Reads system-wide metrics, so any receiver gives the same value.
 */
fun Any.getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

/**
 * Without these JvmNames, the getters would compile to the same JVM signatures as getScreenWidth
 * and getScreenHeight and clash.
 */
@get:JvmName("screenWidthOf")
val Any.screenWidth: Int
    get() = getScreenWidth()

@get:JvmName("screenHeightOf")
val Any.screenHeight: Int
    get() = getScreenHeight()
/**
 * SD卡是否存在
 */
fun Any.isSdcardExit() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

/**
 * Builds a fresh map on every call, so random holds the current epoch milliseconds and the
 * coordinates are read at call time.
 */
fun commonRequestParams(): Map<String, String> = hashMapOf(
        "devBrand" to (Build.BRAND),
        "appVersionCode" to BaseModule.getInstance().versionCode,
        "appVersionName" to BaseModule.getInstance().versionName,
        "devOsVersion" to Build.VERSION.RELEASE,
        "devImei" to PApp.appContext.getIMEI(),
        "appChannelCode" to PApp.channel,
        "devModel" to Build.MODEL,
        "longitude" to BaseModule.getInstance().longitude.toString(),
        "latitude" to BaseModule.getInstance().latitude.toString(),
        "random" to System.currentTimeMillis().toString(),
        "terminalCode" to "2",
        "oaid" to PApp.oaid,
        "internetType" to BaseModule.getInstance().internetType,
        "operator" to BaseModule.getInstance().operator
)
