/*
 * Request body for the to-be-involved list, carrying a start cursor and datetime.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import net.dorrinix.dorrinix.http.RequestDomain

class TobeInvolvedRequest : RequestDomain() {
    var start: String = ""
    var datetime: String = ""
}
