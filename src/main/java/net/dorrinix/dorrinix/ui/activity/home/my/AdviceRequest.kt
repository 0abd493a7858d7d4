/*
 * Request body carrying a type and an option_info string, both empty by default.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.http.RequestDomain

class AdviceRequest:RequestDomain() {
    var type:String = ""
    var option_info: String = ""
}
