/*
 * Request body extending RequestDomain with a survey id, empty until set.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter

import net.dorrinix.dorrinix.http.RequestDomain

class CheckRequest : RequestDomain() {

    var surveyId = ""
}
