/*
 * Sends all ImageView loading through one shared ImageLoader, GlideLoader, so the load helpers and
 * the cache functions use the same backend.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.content.Context
import android.widget.ImageView

import androidx.annotation.DrawableRes

import java.io.File

import net.dorrinix.base.image.GlideLoader
import net.dorrinix.base.image.ImageLoader
import net.dorrinix.dorrinix.R

private val imageLoader: ImageLoader = GlideLoader

fun getImageLoader() = imageLoader

//请求网络url 展示图片
fun ImageView?.loadUrl(url: String?, listener: ((Boolean) -> Unit)? = null) {
    // A null or empty URL or a null view leaves the view untouched; a URL not starting with "http"
    // shows the default logo instead.
    if (url != null && url.isNotEmpty() && this@loadUrl != null) {
        if (!url.startsWith("http")) {
            loadRes(R.drawable.iv_logo)//非 http 链接加载默认图片
        } else {
            imageLoader.loadUrl(url, this, listener)
        }
    }
}
//请求资源 id展示图片
fun ImageView?.loadRes(@DrawableRes resId: Int) {
    if (this != null) imageLoader.loadResource(resId, this)
}
//展示本地文件
fun ImageView?.loadFile(file: File) {
    // Missing paths and directories are ignored.
    if (file.exists() && file.isFile && this@loadFile != null) {
        imageLoader.loadFile(file, this)
    }
}
//清除图片缓存
fun Context.clearImageCache() {
    imageLoader.clearCache()
}
//获得图片缓存大小
fun Context.imageCacheSize() = imageLoader.getCacheSize()
