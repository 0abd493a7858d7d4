/*
 * A pull may refresh only while UserManager reports a login; this is checked afresh on every call.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.manager.UserManager

/**
 * The task tab's rule for its older lists (TaskFragmentBase): they are the user's own tasks, so a pull
 * reloads them only while the user is logged in.
 */
object TaskFragment {
    fun canRefresh(): Boolean = UserManager.isLogin()
}
