/*
 * Abstract base binding a RegisterView to BasePresenterImpl, adding no behaviour.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl

abstract class RegisterPresenter(mView: RegisterView):BasePresenterImpl<RegisterView>(mView){

}
