/*
 * Request body that adds a string offset to the RequestDomain fields.
 */
package net.dorrinix.dorrinix.ui.activity.home.main.presenter

import net.dorrinix.dorrinix.http.RequestDomain

class NewRequest: RequestDomain() {
    var offset: String = ""
}
