/*
 * Routes a response that carries a string map. With code 1 and data present, status "1" opens
 * "/kbt/main". Status "2" starts a version check whose result goes to CheckVersionResultHandler.
 * Any other status, including a missing one, shows the code dialog. Any other code, or null data,
 * shows the response message as a toast. The fragment is public so CheckVersionResultHandler can
 * reach it.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import java.util.HashMap

import net.dorrinix.baseui.subscribeP
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

class PermissionResultHandler(val fragment: MyFragment) :
        (ResponseDomain<HashMap<String, String>>) -> Unit {

    override fun invoke(it: ResponseDomain<HashMap<String, String>>) {
        if (it.code == 1 && it.data != null) {
            val status = it.data?.get("status")
            if (status == "1") {
                fragment.context.startActivityWithoutHost("/kbt/main")
            } else if (status == "2") {
                // 检查版本更新
                fragment.mPresenter.checkForUpdate().subscribeP(fragment, CheckVersionResultHandler(this))
            } else {
                fragment.showCodeDialog()
            }
        } else {
            fragment.showToast(it.msg)
        }
    }
}
