/*
 * Request body extending RequestDomain with an offset string, empty by default.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter

import net.dorrinix.dorrinix.http.RequestDomain

class ListRequest : RequestDomain() {

    var offset = ""
}
