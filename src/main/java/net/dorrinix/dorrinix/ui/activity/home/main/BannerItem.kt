/*
 * Holds one banner's image url and a string-to-string skip map.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

data class BannerItem (
        var skip: Map<String, String> ,
        var url: String
)
