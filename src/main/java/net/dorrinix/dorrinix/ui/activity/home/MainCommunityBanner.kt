/*
 * Holds the banner row's view and exposes the Banner widget, whose page adapter
 * MainCommunityAdapter attaches when it creates this holder.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View
import com.youth.banner.Banner
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemMainCommunity

class MainCommunityBanner(view: View) : CommunityViewHolder(view) {
    val banner: Banner<ItemMainCommunity, CommunityBannerAdapter> = view.findViewById(R.id.banner)
}
