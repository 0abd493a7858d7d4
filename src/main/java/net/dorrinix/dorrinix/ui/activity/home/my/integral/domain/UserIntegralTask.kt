/*
 * Pairs a progress string with its UserItemData task list, both read-only outside.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral.domain

/**
* - @description: 用户答题数量进度
*/
class UserIntegralTask {
    var progress: String? = null
        private set
    var taskList: List<UserItemData>? = null
        private set

}
