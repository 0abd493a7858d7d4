/*
 * Helpers for converting between dp and px, finding views, replacing children and toggling
 * visibility. Both conversions read the density from the application context's display metrics.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.content.Context
import android.view.View
import android.view.ViewGroup

fun View.dp2px(dpValue: Float): Int {
    return context.dp2px(dpValue)
}

fun Context.dp2px(dpValue: Float): Int {
    val scale = getDensity(this)
    // Adding 0.5 rounds to the nearest pixel for positive values, so 10dp at density 2.75 gives
    // 27.5 + 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * dp2px called with the context as the first argument.
 */
@JvmName("dp2pxOf")
fun dp2px(context: Context, dpValue: Float): Int = context.dp2px(dpValue)

/**
 * This function shares the JVM name `dp2pxOf` with the Context version above. Java callers tell
 * the two apart by the parameter type.
 */
@JvmName("dp2pxOf")
fun dp2px(view: View, dpValue: Float): Int = view.dp2px(dpValue)

//像素转dp
fun View.px2dp(pxValue: Float): Int {
    val scale = getDensity(context)
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * 查找 view 的简洁方法，
 * [T extends View] 是控件的类型
 */
fun <T : View> View.getView(resId: Int): T {
    // The cast is unchecked, so asking for the wrong `T` only fails where the result is used as
    // `T`.
    return findViewById<View>(resId) as T
}

//获取屏幕密度
private fun getDensity(context: Context): Float {
    val appContext = context.applicationContext
    val dm = appContext.resources.displayMetrics
    return dm.density
}

fun <T : View> ViewGroup.addViews(views: List<T>) {
    this.run {
        // Existing children are removed first, so the list replaces the group's contents rather
        // than adding to them.
        removeAllViews()
        for (i in views) {
            addView(i)
        }
    }
}

fun View.setVisibility(visible: Boolean) {
    // Passing false gives `GONE`, not `INVISIBLE`, so the view stops taking up any layout space.
    if (visible) visibility=View.VISIBLE else visibility=View.GONE
}

@JvmName("setVisibilityOf")
fun setVisibility(view: View, visible: Boolean) = view.setVisibility(visible)
