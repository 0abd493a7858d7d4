/*
 * Wraps a nullable list of banner entries, each a BannerItem.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

data class BannerContent (
        var list: List<BannerItem>?
)
