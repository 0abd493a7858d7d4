/*
 * Callbacks driven by PerfectedProfilePresenter: creating rows and industry flags after loading,
 * redrawing a single row after a pick, reporting the save result, and showing the province/city
 * picker with its preset indexes.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import net.dorrinix.dorrinix.ui.activity.home.profile.domain.BaseItem
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.IndustryListDomain
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.RealPerfectedItemDomain
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.kbt.domain.City

interface PerfectedProfileView: BaseView {
    fun createBaseProfileItem(data: List<RealPerfectedItemDomain>)
    fun createFlagProfileItem(data: List<IndustryListDomain>)
    fun showSaveButton()
    fun <T : BaseItem> chooseItem(item: T)
    /**
     * choosePosition is the row index last passed to saveChooseItemPosition.
     */
    fun updateItem(choosePosition: Int, item: BaseItem)
    fun closeFragment()
    fun saveSuccess()
    /**
     * value is null when no city has been chosen yet, so the picker has no preset position.
     */
    fun showPicker(
        province: List<City>,
        city: List<List<City>>,
        value: Array<Int>?
    )
}
