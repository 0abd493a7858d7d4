/*
 * Contract the presenter uses to read the input fields and to switch the screen between binding
 * steps.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindphone

import net.dorrinix.dorrinix.ui.base.view.BaseView

interface BindPhoneActivityView : BaseView {
    fun getPhoneNum(): String
    fun getCode(): String
    fun getOldNum(): String


    fun showStep2View()
    fun showStep3View()

    fun changeFinished()
    fun bindSuccess()

    fun goneAll()
}
