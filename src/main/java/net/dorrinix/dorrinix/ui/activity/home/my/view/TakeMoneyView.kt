package net.dorrinix.dorrinix.ui.activity.home.my.view

import net.dorrinix.dorrinix.ui.activity.home.my.presenter.TakeMoneyFragmentView

import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyContent

/**
 * The host of TakeMoneyFragment: told of a paid withdrawal.
 */
interface TakeMoneyView : TakeMoneyFragmentView {
    fun takeMoneySuccess(content: TakeMoneyContent)
}
