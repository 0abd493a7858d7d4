/*
 * Describes one user integral task entry; most setters are private, but integral and taskType can
 * be written from outside.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral.domain

class UserItemData {

    var btnLabel: String? = null//按钮加载的文字
        private set
    var btnType: String? = null//点击后的处理类型
        private set
    var desc: String? = null//按钮描述
        private set
    var icon: String? = null
        private set
    var integral: String? = null//积分
    var rewardInfo: List<String>? = null
        private set
    var taskName: String? = null//任务名称
        private set
    /**
     * Non-null and starts at "0", so readers get a value without a null check.
     */
    var taskType: String = "0"//任务类型
}
