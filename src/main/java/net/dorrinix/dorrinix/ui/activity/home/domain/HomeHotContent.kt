/*
 * Holds two optional RichHotContent groups, hot and rich, both null by default.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

class HomeHotContent {

    val hot: RichHotContent? = null
    val rich: RichHotContent? = null

}
