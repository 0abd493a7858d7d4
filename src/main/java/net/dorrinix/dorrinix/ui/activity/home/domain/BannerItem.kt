/*
 * Pairs a banner's click target, a SkipDomain, with its url.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

data class BannerItem(var param: SkipDomain, var url: String)
