/*
 * Mutable survey record whose string flags are compared to fixed codes by its helper methods.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

class BasicSurveyBean {

    var id: Int = 0
    var surveyLabelId: Int? = null
    var time: String? = null
    var title: String? = null
    var prosperityPacketRate: Double? = 0.0     // 红包概率
    var convertPacketAmount: String? = ""       // 兑换优币金额
    var isAnswered: String? = ""                // 是否答过的状态
    var document: String? = ""                  // 任务提示
    var remainNum: String = ""
    var terminal: String = "0"                  // 标识扫码还是pc答题

    /**
     * The default terminal "0" makes this true, and any other value, including empty, gives false.
     */
    fun isPc(): Boolean = terminal == "0"

    /**
     * A null or empty isAnswered counts as not answered.
     */
    fun isAnswer() = isAnswered == "1"

}
