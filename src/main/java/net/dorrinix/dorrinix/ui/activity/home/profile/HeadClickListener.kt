/*
 * Each tap on the view it is set on shows a list dialog on the owning ProfileActivity.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Offers the album or the camera as the source of a new head image; the choice is handled by
 * [HeadChoiceListener].
 */
class HeadClickListener(val owner: ProfileActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A new dialog and a new HeadChoiceListener are built on every tap; item 0 is the album
        // and item 1 the camera, in array order.
        AlertDialog.Builder(owner)
            .setItems(arrayOf("相册", "拍照"), HeadChoiceListener(this))
            .show()
    }
}
