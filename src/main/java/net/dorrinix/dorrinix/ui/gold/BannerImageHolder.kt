/*
 * Supplies the pages of a banner carousel whose items are image URL strings. createView builds one
 * full-size, center-cropped ImageView and keeps it in imageView, and onBind later loads the given
 * URL into that same view, so each holder serves exactly one view.
 */
package net.dorrinix.dorrinix.ui.gold

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ms.banner.holder.BannerViewHolder
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

/**
 * 商品轮播图图片
 */
class BannerImageHolder : BannerViewHolder<String> {
    private var imageView: ImageView? = null

    /**
     * This must run after createView. If it runs first, imageView is still null and the safe call
     * skips loading. A null URL is passed to loadUrl as an empty string.
     */
    override fun onBind(context: Context?, position: Int, data: String?) {
        imageView?.loadUrl(data ?: "")
    }

    override fun createView(context: Context?): View? {
        imageView = ImageView(context)
        imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        // Both dimensions are MATCH_PARENT, so the image fills the banner page, and CENTER_CROP
        // trims whatever overflows.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView?.layoutParams = layoutParams
        return imageView
    }
}
