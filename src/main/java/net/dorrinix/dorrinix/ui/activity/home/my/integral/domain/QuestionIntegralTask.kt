/*
 * Holds the display and reward fields of one question-based integral task; every setter is
 * private, so code outside the class can only read them.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral.domain

class QuestionIntegralTask {
    var btnLabel: String? = null
        private set
    var btnType: String? = null
        private set
    var desc: String? = null
        private set
    var icon: String? = null
        private set
    /**
     * Unlike UserItemData, the integral here is a nullable Int.
     */
    var integral: Int? = null
        private set
    var integralReceive: String? = null
        private set
    var rewardInfo: List<String>? = null
        private set
    var taskName: String? = null
        private set
}
