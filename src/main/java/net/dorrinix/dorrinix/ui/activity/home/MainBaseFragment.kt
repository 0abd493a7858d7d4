package net.dorrinix.dorrinix.ui.activity.home

/**
 * A main-screen list page, told when the user logs in or out.
 */
interface MainBaseFragment {
    fun onLoginStatusChanged(isLoginIn: Boolean)
}
