/*
 * Receives the share request result. Only a successful response with non-null data opens the
 * activity's share view. Any other result does nothing.
 */
package net.dorrinix.dorrinix.ui.gold

import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.http.ResponseDomain

/**
 * 分享回调
 */
internal class ShareResponseCallback(private val outer: ShareClickListener) :
    (ResponseDomain<ShareDataDomain>) -> Unit {
    override fun invoke(it: ResponseDomain<ShareDataDomain>) {
        val shareData = it.data
        if (it.isSuccess() && shareData != null) {
            outer.activity.showShareView(shareData)
        }
    }
}
