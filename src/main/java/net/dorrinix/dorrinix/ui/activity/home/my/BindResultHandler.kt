/*
 * Routes a response to the fragment: code 1 calls bindSuccess, any other code calls bindFiled,
 * each with the message.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.http.ResponseDomain

class BindResultHandler(val fragment: BindIdentityFragment) : (ResponseDomain<*>) -> Unit {
    override fun invoke(t: ResponseDomain<*>) {
        if (t.code == 1) {
            fragment.bindSuccess(t.msg)
        } else {
            fragment.bindFiled(t.msg)
        }
    }
}
