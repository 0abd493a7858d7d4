/*
 * Presenter for InvitePeopleView that adds nothing to BasePresenterImpl.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl

class InvitePresenter(view: InvitePeopleView) : BasePresenterImpl<InvitePeopleView>(view)
