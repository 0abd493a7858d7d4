/*
 * Request body pairing a money amount with a code, both as strings.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.http.RequestDomain

class TakeMoney: RequestDomain() {
    var money: String = ""
    var code: String = ""
}
