/*
 * Callback through which the "my" page receives a possibly null profile.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import net.dorrinix.dorrinix.manager.UserProfile

interface MyFragmentView {
    fun updateUserInfo(it: UserProfile?)
}
