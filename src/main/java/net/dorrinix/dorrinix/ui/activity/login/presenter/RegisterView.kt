/*
 * Registration view contract, taking every member from GetCodeView and adding none.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import net.dorrinix.dorrinix.ui.activity.home.profile.bindphone.GetCodeView

interface RegisterView : GetCodeView {

}
