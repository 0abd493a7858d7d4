/*
 * Lets a tab ask its host to cover or uncover the bottom bar.
 */
package net.dorrinix.dorrinix.ui.activity.home

interface TabViewHost {

    fun showBottomBarCover()

    fun hideBottomBarCover()

}
