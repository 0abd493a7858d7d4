/*
 * Request body for the profile save, carrying sex and birthday as strings.
 */
package net.dorrinix.dorrinix.ui.activity.login

import net.dorrinix.dorrinix.http.RequestDomain

class RequestCommitBaseInfo: RequestDomain() {
    var appSex: String = ""
    var year: String = ""
}
