/*
 * Once share data arrives, shows the share dialog in the fragment's child fragment manager.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.http.ResponseDomain

class ShareResultCallback(val listener: ShareClickListener) : (ResponseDomain<ShareDataDomain>) -> Unit {

    override fun invoke(it: ResponseDomain<ShareDataDomain>) {
        val shareData = it.data
        // With null data, nothing is shown and no message is given.
        if (shareData != null) {
            ShareDialogImpl.create(shareData).apply {
                // Extra data is set before the dialog is shown.
                extraData = ShareExtraData(listener.fragment.articleId, "8")
            }.showDialog(listener.fragment.childFragmentManager)
        }
    }
}
