/*
 * Describes a banner's click target: link fields, a linkType code and a taskId. isShare is true
 * only when isCanShare is exactly "1".
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

class SkipDomain {
    var bannerId: String? = null//": "轮播id",
    var linkUri: String? = null//": "页面地址")),
    var linkUrl: String? = null

    /**
     * 是否显示分享
     */
    var isCanShare: String? = null//"1" 表示可以分享
    var linkType: String? = null//    0-外链，1-taskid 2-pinud
    var taskId: String? = null

    fun isShare(): Boolean {
        return isCanShare == "1"
    }
}
