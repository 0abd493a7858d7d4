/*
 * Banner image loader that treats each path as a BannerItem and loads its url into the view with
 * Glide.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

//
//  银幕内左右滑动轮播的效果 & imageLoader
//

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // A path that is not a BannerItem, including null, throws here.
        val bannerItem = path as BannerItem
        //Glide 加载图片简单用法
        Glide.with(context).load(bannerItem.url).into(imageView)
    }
}
