/*
 * Contract the sign-center screen fulfils for its presenter: it supplies the measured container
 * and receives the sign list, the info data and the sign result.
 */
package net.dorrinix.dorrinix.ui.gold

import android.widget.LinearLayout

import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.SignInfoData
import net.dorrinix.dorrinix.ui.domain.SignItem

interface SignCenterView : BaseView {
    val contentView: LinearLayout

    fun createSignDay(signList: List<SignItem>, width: Int)
    fun signSuccess(msg: String, flag: String)
    fun updateUI(data: SignInfoData)
}
