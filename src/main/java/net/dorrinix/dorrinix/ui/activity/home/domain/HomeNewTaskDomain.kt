/*
 * Open, mutable task record for the home list. isQuestion is true only when type is "0", so the
 * empty default type does not count as a question.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

open class HomeNewTaskDomain {

    var id: Int = 0
    var conditionid: String? = null
    var title: String = ""
    var document: String = ""
    var deadline: String = ""
    var qualifiedNum: Int? = null // 符合条件的数量
    var surveyUrl: String? = null // h5问卷地址
    var isStick: Int = 0
    var type: String = ""
    var taskType: String = ""

    fun isQuestion(): Boolean = type == "0"

}
