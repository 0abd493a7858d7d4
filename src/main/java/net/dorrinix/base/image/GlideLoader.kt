/*
 * Implements ImageLoader with Glide. View loads skip work when the view's context is a finishing
 * or destroyed Activity; otherwise they hand the request to Glide, bound to the view's lifecycle.
 * The synchronous bitmap and drawable fetches, the cache size query and cache clearing all use the
 * application context from BaseModule instead of a view.
 */
package net.dorrinix.base.image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.io.File

import net.dorrinix.base.BaseModule
import net.dorrinix.base.utils.FileUtils

/**
 * 资源加载
 */
object GlideLoader : ImageLoader {
    /**
     * 根据资源id加载资源到imageview
     */
    override fun loadResource(
        @DrawableRes resourceId: Int,
        target: ImageView
    ) {
        val context = target.context
        // Glide rejects loads for a destroyed Activity, so the call returns early; contexts that
        // are not an Activity skip this check.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        Glide.with(target).load(resourceId).into(target)
    }

    /**
     * 根据文件加载资源到imageview
     */
    override fun loadFile(file: File, target: ImageView) {
        val context = target.context
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        Glide.with(target).load(file).into(target)
    }

    override fun loadUrl(
        url: String,
        target: ImageView,
        listener: ((Boolean) -> Unit)?
    ) {
        val context = target.context
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }

        if (listener == null) {
            Glide.with(target).load(url).into(target)
        } else {
            // The listener gets true on success and false on failure. Both callbacks return false,
            // so Glide still sets the image or error state on the view itself.
            Glide.with(target).load(url).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.invoke(false)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.invoke(true)
                    return false
                }

            }).into(target)
        }
    }

    override fun getCacheSize(): Long {
        // Measures Glide's default internal disk cache folder under cacheDir.
        return FileUtils.manager.getFolderSize(
            File(
                BaseModule.getInstance().context.cacheDir.toString()
                        + "/image_manager_disk_cache"
            )
        )
    }

    override fun getImageBitmap(url: String): Bitmap {
        // submit().get() blocks until the load finishes, and Glide requires it to run off the main
        // thread; a failed load surfaces as an exception from get.
        return Glide.with(BaseModule.getInstance().context).asBitmap().load(url).submit().get()
    }

    override fun getImageDrawable(url: String): Drawable {
        return Glide.with(BaseModule.getInstance().context).load(url).submit().get()
    }

    override fun clearCache() {
        // Clears only the disk cache, which Glide requires on a background thread; the memory
        // cache is left as is.
        Glide.get(BaseModule.getInstance().context).clearDiskCache()
    }

}
