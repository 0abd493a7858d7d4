/*
 * Holds the banner row for WenAdapter, which reads banner.adapter on each bind to refresh the
 * pages and restore the selected one.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.View

import com.youth.banner.Banner

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.WenBanner

class WenBannerHolder(view: View) : WenViewHolder(view) {
    val banner: Banner<WenBanner, WenBannerAdapter> = view.findViewById(R.id.banner)
}
