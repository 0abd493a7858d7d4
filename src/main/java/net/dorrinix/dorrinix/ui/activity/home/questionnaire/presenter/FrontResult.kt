package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter

/**
 * Answer to the survey's front questions (city, gender, age): whether the user may answer, the
 * reason when not, and the survey's url when so.
 */
data class FrontResult(
    var isCanAnswer: Boolean? = null,
    var resultMsg: String? = null,
    var surveyUrl: String? = null
)
