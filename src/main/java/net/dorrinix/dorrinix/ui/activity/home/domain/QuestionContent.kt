/*
 * Holds a survey list that starts empty and is changed in place.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

class QuestionContent {

    val surveyList:MutableList<BasicSurveyBean> = mutableListOf()
}
