/*
 * Supplies the pages of the home banner. Each page shows a background image, title, text and a
 * button whose gradient and text colour come from the banner data, and a tap opens the banner's
 * redirect. onCreateHolder inflates a CommunityBannerVH, and onBindView fills it for the given
 * WenBanner.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.youth.banner.adapter.BannerAdapter

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.WenBanner
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.startActivity

class WenBannerAdapter(list: List<WenBanner>) :
    BannerAdapter<WenBanner, CommunityBannerVH>(list) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CommunityBannerVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_wen_banner_item, parent, false)
        return CommunityBannerVH(view)
    }

    override fun onBindView(
        holder: CommunityBannerVH,
        data: WenBanner,
        position: Int,
        size: Int
    ) {
        holder.image.loadUrl(data.imgBackgroundUrl)
        holder.tvTitle.text = data.type
        holder.tvLine1.text = data.showContent
        holder.tvButton.text = data.btn


        // A missing colour falls back to white for the gradient and black for the button text. A
        // non-empty value that is not a valid colour string makes Color.parseColor throw.
        val startColor = if (data.startColor.isNullOrEmpty()) "#ffffff" else data.startColor
        val endColor = if (data.endColor.isNullOrEmpty()) "#ffffff" else data.endColor
        val btnColor = if (data.btnColor.isNullOrEmpty()) "#000000" else data.btnColor

        val bean = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))
        )

        holder.tvButton.setTextColor(Color.parseColor(btnColor))

        // GradientDrawable takes the corner radius in pixels.
        bean.cornerRadius = 45F
        holder.tvButton.background = bean

        // The listener is replaced on each bind, so a recycled page always opens the current
        // item's redirectUrl.
        holder.itemView.setOnClickListener {
            it.context.startActivity(data.redirectUrl)
        }
    }
}
