/*
 * Kotlin helpers for an Android app, grouped under one Java class name. They format durations,
 * convert dp and px, check installed packages, URL-encode text, and grab a video frame. They also
 * assemble request parameters from device info, location and the cached token. Messages go to the
 * remote log client and to LogUtils. Work is dispatched to a shared main-thread handler or one of
 * two thread pools, and image loading is delegated to GlideLoader.
 */
@file:JvmName("KotlinKt")

package net.dorrinix.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.aliyun.sls.android.producer.Log
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.image.GlideLoader
import net.dorrinix.base.image.ImageLoader
import net.dorrinix.base.log.LogUtils
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

fun Long.toTime(): String = this.toTimes()

/**
 * Converts milliseconds to HH:MM:SS, and hours do not wrap at 24; for example 3_725_000 ms gives 1
 * h, 2 min, 5 s, which formats as "01:02:05".
 */
fun Long.toTimes(): String {
    val time3 = this / 1000 / 60 / 60
    val time2 = this / 1000 / 60 % 60
    val time1 = this / 1000 % 60
    return StringBuffer().append(if (time3 < 10) "0$time3:" else "$time3:").append(if (time2 < 10) "0$time2:" else "$time2:").append(if (time1 < 10) "0$time1" else time1).toString()
}

/**
 * Scans the whole installed-package list for an exact package-name match.
 */
fun Context.isInstall(packageName: String): Boolean {
    return this.applicationContext.packageManager.getInstalledPackages(0)
        .any { it.packageName == packageName }
}

fun View.dp2px(dpValue: Float) =
    this.context.dp2px(dpValue)

/**
 * Adding 0.5 before toInt rounds positive results to the nearest pixel; for example density 2.75
 * and 10 dp give 28.0, which becomes 28.
 */
fun Context.dp2px(dpValue: Float) =
    (this.getDensity() * dpValue + 0.5f).toInt()

/**
 * Uses the same half-up rounding as dp2px, in the reverse direction.
 */
fun View.px2dp(pxValue: Float) =
    (pxValue / this.context.getDensity() + 0.5f).toInt()

fun <T : View> View.getView(resId: Int): T = this.findViewById(resId)

private fun Context.getDensity(): Float = this.applicationContext.resources.displayMetrics.density

fun Context.isInstallBaiDuMap() =
    isInstall("com.baidu.BaiduMap")

fun Context.isInstallGaoDe() =
    isInstall("com.autonavi.minimap")

/**
 * 设置点击相关的Text
 *
 * @param span
 */
fun TextView.setSpanText(span: SpannableStringBuilder) {
    this.text = span
    this.movementMethod = LinkMovementMethod.getInstance()
    this.highlightColor = Color.TRANSPARENT
}

/**
 * As with setSpanText, LinkMovementMethod is what lets clickable spans receive taps, and the
 * transparent highlight hides the pressed background.
 */
fun TextView.setTextSpan(span: TextSpan) {
    this.text = span.getSpanText()
    this.movementMethod = LinkMovementMethod.getInstance()
    this.highlightColor = Color.TRANSPARENT
}

fun String.decode(): String {
    return URLDecoder.decode(this)
}

fun String.encode(): String {
    // URLEncoder turns spaces into "+" and a literal "+" into "%2B", so the replace only touches
    // spaces; for example "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
    return URLEncoder.encode(this).replace("+", "%20")
}

fun ViewGroup.getLastChild(): View {
    return this.getChildAt(this.childCount - 1)
}

/**
 * Any exception during loading makes this return null, and release runs in finally so the
 * retriever is freed on both paths.
 */
fun String.getBitmapFormUrl(): Bitmap? {
    var bitmap: Bitmap? = null
    val retriever = MediaMetadataRetriever()
    try {
        // 根据文件路径获取缩略图
        if (this.startsWith("http")) {
            // Remote sources use the headers overload, here with an empty header map.
            retriever.setDataSource(this, HashMap<String, String>())
        } else {
            retriever.setDataSource(this)
        }
        // 获得第一帧图片
        bitmap = retriever.frameAtTime
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            retriever.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return bitmap
}

/**
 * Insertion order sets precedence: caller pairs first, then common params overwrite equal keys,
 * then token overwrites all. For example, paramsOf("random" to "x") ends with the timestamp, not
 * "x".
 */
fun paramsOf(vararg pairs: Pair<String, String>): HashMap<String, String> {
    val cc = HashMap<String, String>(pairs.size)
    cc.putAll(pairs)
    cc.putAll(commonRequestParams())
    cc["token"] = AppCache.getInstance().getUseToken()
    return cc
}

/**
 * Yields only the common params plus the token.
 */
fun buildParams(): HashMap<String, String> = paramsOf()

/**
 * 获取文件后缀名(含".")，不是文件或没有后缀时返回空字符串
 */
fun File.getExtensionsName(): String {
    if (this.isFile) {
        val fileName = this.name
        // Takes the last dot, so "a.tar.gz" gives ".gz" and ".bashrc" gives the whole name.
        val dot = fileName.lastIndexOf(".")
        return if (dot == -1) {
            ""
        } else fileName.substring(dot)
    }
    return ""
}

/**
 * 获取公共请求参数
 */
fun commonRequestParams(): Map<String, String> {
    // A new map is built on every call, so "random" holds the current time and the IMEI is re-read
    // each time; a null oaid is sent as "".
    return hashMapOf(
        "devBrand" to Build.BRAND,
        "appVersionCode" to BaseModule.getInstance().getVersionCode(),
        "appVersionName" to BaseModule.getInstance().getVersionName(),
        "devOsVersion" to Build.VERSION.RELEASE,
        "devImei" to BaseModule.getInstance().getContext().getIMEI(),
        "appChannelCode" to BaseModule.getInstance().getChannel(),
        "devModel" to Build.MODEL,
        "longitude" to BaseModule.getInstance().getLongitude(),
        "latitude" to BaseModule.getInstance().getLatitude(),
        "random" to System.currentTimeMillis().toString(),
        "terminalCode" to "2",
        "oaid" to (BaseModule.getInstance().getOaid() ?: ""),
        "internetType" to BaseModule.getInstance().internetType,
        "operator" to BaseModule.getInstance().operator
    )
}

/**
 * 获取手机的IMEI(多卡时将各卡槽非空的IMEI用","拼接)
 */
@SuppressLint("MissingPermission")
fun Context.getIMEI(): String {
    // Returns "" when the service is missing, the permission is denied, or the device runs API 29
    // or later.
    val telephonyManager = this.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    if (telephonyManager != null) {
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        if (permission == PackageManager.PERMISSION_DENIED) {
            return ""
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ""
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each slot's non-empty ID is joined with a trailing comma, which is then removed; for
            // example slots "A" and null give "A," and then "A", while no IDs give "".
            val sb = (0 until telephonyManager.phoneCount)
                .map { telephonyManager.getDeviceId(it) ?: "" }
                .filter { it.isNotEmpty() }
                .fold(StringBuilder()) { acc: StringBuilder, str: String ->
                    acc.append(str).append(",")
                }
            return if (sb.length > 1) {
                sb.deleteCharAt(sb.length - 1).toString()
            } else {
                sb.toString()
            }
        } else {
            // Before API 23 only the single deviceId is available.
            return telephonyManager.deviceId ?: ""
        }
    }
    return ""
}

fun Any.printDebugLog(msg: String) {
    this.printLog(msg)
}

/**
 * printLog called with its receiver as the first argument.
 */
@JvmName("printLogOf")
fun printLog(any: Any?, msg: String) = (any ?: "").printLog(msg)

/**
 * The remote log is sent only when a log client exists and msg is non-empty, while LogUtils.e
 * always runs. className comes from the receiver's runtime class, so printLog(null, msg) records
 * "String".
 */
fun Any.printLog(msg: String) {
    val logClient = BaseModule.getInstance().getLogClient()
    if (logClient != null && msg.isNotEmpty()) {
        val log = Log()
        log.putContent("userId", AppCache.getInstance().getUserId())
        log.putContent("className", this::class.java.simpleName)
        log.putContent("content", msg)
        log.putContent("brand", Build.BRAND)
        log.putContent("appVersionCode", BaseModule.getInstance().getVersionCode())
        log.putContent("appVersionName", BaseModule.getInstance().getVersionName())
        log.putContent("osVersion", Build.VERSION.RELEASE)
        log.putContent("channel", BaseModule.getInstance().getChannel() ?: "")
        logClient.addLog(log, 0)
    }
    LogUtils.e(msg)
}

/**
 * Created on first access to this file's class, and bound to the main looper.
 */
val handler = Handler(Looper.getMainLooper())

/**
 * The default delay is 1000 ms, not immediate, and the receiver itself is not used.
 */
fun Any.postMain(runnable: Runnable, delayMillis: Long = 1000) {
    handler.postDelayed(runnable, delayMillis)
}

fun Runnable.postMain(delayMillis: Long = 1000) {
    // The two-argument call resolves to Any.postMain, with this Runnable as both receiver and
    // task.
    this@postMain.postMain(this@postMain, delayMillis)
}

/**
 * Cached pools create threads without bound and reuse idle ones; kbtTaskThread keeps its tasks in
 * a separate pool from backGroundThread.
 */
val backGroundThread: ExecutorService = Executors.newCachedThreadPool()
fun Runnable.postBackground() {
    backGroundThread.execute(this@postBackground)
}

val kbtTaskThread: ExecutorService = Executors.newCachedThreadPool()
fun Runnable.kbtBackground() {
    kbtTaskThread.execute(this@kbtBackground)
}


val imageLoader: ImageLoader = GlideLoader

@JvmName("imageLoaderOf")
fun getImageLoader(): ImageLoader = imageLoader

/**
 * A null or empty url and a null view are ignored, and a url not starting with "http" is also
 * skipped without invoking the listener.
 */
fun ImageView?.loadUrl(url: String?, listener: ((Boolean) -> Unit)? = null) {
    if (url.isNullOrEmpty()) {
        return
    }
    if (this == null) {
        return
    }
    if (url.startsWith("http")) {
        imageLoader.loadUrl(url, this, listener)
    }
}

fun ImageView?.loadRes(resId: Int) {
    if (this == null) return
    imageLoader.loadResource(resId, this)
}

fun ImageView?.loadFile(file: File) {
    // A missing file or a non-file path is ignored before the view is checked.
    if (!file.exists() || !file.isFile) return
    if (this == null) return
    imageLoader.loadFile(file, this)
}
