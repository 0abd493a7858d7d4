/*
 * Presenter for PropertyView that adds no members of its own to BasePresenterImpl.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import net.dorrinix.dorrinix.ui.activity.home.task.view.PropertyView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl

class PropertyPresenter(view: PropertyView) : BasePresenterImpl<PropertyView>(view) {
}
