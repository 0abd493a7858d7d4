package net.dorrinix.dorrinix.ui.activity.home.my.view

import net.dorrinix.dorrinix.ui.activity.home.my.presenter.TakeMoneyFragmentView

/**
 * Adds no members; it only gives TakeMoneyFragmentView a name in this package.
 */
interface TakeMoneyView : TakeMoneyFragmentView
