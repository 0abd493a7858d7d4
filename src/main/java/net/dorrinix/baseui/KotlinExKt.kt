@file:JvmName("KotlinExKt")

package net.dorrinix.baseui

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.getImageLoader
import net.dorrinix.base.net.Response
import net.dorrinix.base.printLog
import net.dorrinix.baseui.base.HostView

/**
 * dp单位转换为px
 */
fun View.dp2px(dpValue: Float): Float = context.dp2px(dpValue).toFloat()

/**
 * dp单位转换为px
 */
fun Context.dp2px( dpValue: Float ): Int = (getDensity(this) * dpValue + 0.5f).toInt()

/**
 * Context.dp2px multiplies this density by dp and adds 0.5 before truncating: 10dp at density
 * 2.625 gives 26.75, which becomes 26 px.
 */
private fun getDensity(context: Context): Float {
    val dm = context.applicationContext.resources.displayMetrics
    return dm.density
}

/**
 * 解析HTML，其中的图片通过 ImageLoader 加载
 */
 fun String.fromHtml(context: Context): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Bounds are set to the drawable's intrinsic size so each image span has a size to draw
        // at.
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT, { source -> getImageLoader().getImageDrawable(source).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) } }, null)
    } else {
        Html.fromHtml(this, { source -> getImageLoader().getImageDrawable(source).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) } }, null)
    }
}

 fun String.fromHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * System resources report the whole display in pixels, whatever the receiver is.
 */
fun Any.getScreenWidth() = android.content.res.Resources.getSystem().displayMetrics.widthPixels

fun Any.getScreenHeight() = android.content.res.Resources.getSystem().displayMetrics.heightPixels

/**
 * 跳转到制定activity
 */
fun Context?.startRouteActivity(uriPath: String) {
    val uriStr = "dorrinix://dorrinix$uriPath"
    val uri = Uri.parse(uriStr)
    startRouteActivity(uri)
}

@JvmName("startRouteActivityOf")
fun startRouteActivity(context: Context?, uriPath: String) = context.startRouteActivity(uriPath)



fun Context?.startPreviewImage(list: ArrayList<String>,index:String="0"){
    // The index is passed as a string, "0" by default, and any navigation exception is swallowed.
    try {
        ARouter.getInstance().build(imagePreview)
            .withString(imagePreviewIndex,index)
            .withStringArrayList(imageList,list)
            .navigation()

    }catch (e:Exception){

    }
}
/**
 * 跳转到制定activity
 */
fun Context?.startRouteActivity(uri: Uri) {
    // A failed route is logged with its URI instead of being thrown to the caller.
    try {
        ARouter.getInstance().build(uri).navigation()
    } catch (e: Exception) {
        printLog("", "跳转错误:$uri")
    }
}

/**
 * Edit内容
 */
fun EditText.getContent(): String = text.toString()

/**
 * 订阅结果，出错时关闭加载框并提示错误信息
 */
fun <T> Observable<T>.subscribeP(view: HostView, onNext: (t: T) -> Unit) {
    // On error the loading view is hidden and the message is toasted, or an empty string if the
    // message is null.
    subscribeP(view, onNext) {
        view.hideLoadView()
        view.showToast(it.message ?: "")
    }
}

/**
 * 订阅结果，忽略数据和错误
 */
fun <T> Observable<T>.subscribeP(view: HostView) {
    // Both callbacks do nothing, but the view still gets the Disposable and expired-login
    // responses still log out.
    subscribeP(view, {}, {})
}

@JvmName("subscribePOf")
fun <T> subscribeP(observable: Observable<T>, view: HostView, onNext: (t: T) -> Unit) = observable.subscribeP(view, onNext)

/**
 * 订阅结果，Disposable 交给 view 管理；登录失效时提示并退出登录
 */
fun <T> Observable<T>.subscribeP(view: HostView, onNext: ((t: T) -> Unit), onError: ((e: Throwable) -> Unit)) {
    subscribe(object : Observer<T> {
        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {
            // The view keeps the Disposable so it can dispose the subscription.
            view.addDisposable(d)
        }

        override fun onNext(t: T) {
            view.hideLoadView()
            if ((t is Response<*> && (t.code==-1 || t.code ==-2))){
                view.showToast(t.msg)
                AppCache.getInstance().loginOut()
            }else {
                onNext.invoke(t)
            }
        }

        override fun onError(e: Throwable) {
            // Only the caller's handler runs here; hiding the loading view is left to it.
            onError.invoke(e)
        }

    })
}
