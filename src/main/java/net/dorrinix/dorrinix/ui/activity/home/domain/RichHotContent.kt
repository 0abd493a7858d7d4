/*
 * Holds a nullable list of hot items, which only this class can assign, and a title.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

/**
 * @Describe 推荐列表内容
 */
class RichHotContent {

    var list:List<HomeTaskHotDomain>? = null
        private set
    val title:String = ""
}
