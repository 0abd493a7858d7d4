/*
 * Builds the banner pages: createView inflates the item layout, sets its image height from the
 * screen width and keeps that ImageView, and onBind then loads each item's url into it, so
 * createView must run first.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.ms.banner.holder.BannerViewHolder

import net.dorrinix.baseui.getScreenWidth
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.BannerItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class CustomViewHolder : BannerViewHolder<BannerItem> {
    private var imageView: ImageView? = null
    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner, null)
        // For example, a 990px width gives 990 / 690 * 234 ≈ 335.7, which becomes 335 below.
        val width = getScreenWidth() - view.dp2px(30F)
        // Banner images are 690x234; keep that aspect ratio for the screen width
        val height = width / 690.0 * 234
        val bannerImage = view.findViewById<ImageView>(R.id.imageView)
        bannerImage?.apply {
            val layoutParam = layoutParams
            // toInt truncates the fraction rather than rounding.
            layoutParam.height = height.toInt()
            layoutParams = layoutParam
        }
        imageView = bannerImage
        return view
    }

    /**
     * loadUrl is called on the nullable ImageView kept by createView.
     */
    override fun onBind(context: Context, position: Int, data: BannerItem) {
        imageView.loadUrl(data.url)
    }
}
