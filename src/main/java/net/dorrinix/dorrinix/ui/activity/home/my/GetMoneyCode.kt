/*
 * Request body that adds a money string, empty by default.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.http.RequestDomain

class GetMoneyCode: RequestDomain() {
    var money: String = ""
}
