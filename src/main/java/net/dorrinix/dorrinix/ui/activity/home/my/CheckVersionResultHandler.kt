/*
 * Handles a version-check response. A data code of 3 opens the fragment's update dialog with that
 * data. Any other code, or missing data, shows a toast saying the app is already up to date.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.CheckVersionContent

class CheckVersionResultHandler(private val handler: PermissionResultHandler) :
        (ResponseDomain<CheckVersionContent>) -> Unit {

    override fun invoke(it: ResponseDomain<CheckVersionContent>) {
        if (it.data?.code == 3) {
            handler.fragment.showUpdateDialog(it.data)
        } else {
            handler.fragment.showToast("已经是最新版本")
        }
    }
}
