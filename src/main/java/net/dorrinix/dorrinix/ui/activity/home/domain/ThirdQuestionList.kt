/*
 * Holds one third-party survey channel entry; every field is nullable and starts null.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

class ThirdQuestionList {

    var channelCode: String? = null//": "渠道编码"
    var showName: String? = null//": "渠道名"
    var surveyId: String? = null//": "问卷id"
    var icon: String? = null
    var isList: String? = null//": "1 列表列表，2 问卷列表 "
    var iconV512: String? = null
}
