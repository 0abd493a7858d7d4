/*
 * Paged request whose page size is fixed at "20", with pageNum starting at "0".
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.http.RequestDomain

class MoneyDetail: RequestDomain() {
    val pageSize: String = "20"
    var pageNum: String = "0"
}
