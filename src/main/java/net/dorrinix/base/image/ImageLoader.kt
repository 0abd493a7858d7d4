/*
 * Declares the image loading contract that GlideLoader fulfils: loading into an ImageView,
 * synchronous bitmap and drawable fetches, and disk cache size and clearing.
 */
package net.dorrinix.base.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import java.io.File

/**
 * 图片加载
 */
interface ImageLoader {

        /**
         * 根据资源id加载资源到imageview
         * @param resourceId 资源id
         * @param target imageview
         */
        fun loadResource(
            @DrawableRes resourceId: Int,
            target: ImageView
        )

        /**
         * 根据文件加载资源到imageview
         * @param file 文件
         * @param target imageview
         */
        fun loadFile(file: File, target: ImageView)

        /**
         * When a listener is given, it receives true if the image loaded and false if it failed.
         */
        fun loadUrl(url: String, target: ImageView,listener: ((Boolean) -> Unit)? = null)

        fun getCacheSize(): Long

        fun getImageBitmap(url:String): Bitmap

        fun getImageDrawable(url:String):Drawable

        fun clearCache()
}
