/*
 * Sends a dialog item choice to the outer listener's owner: index 0 opens the album, any other
 * index starts the camera.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.content.DialogInterface

class HeadChoiceListener(private val outer: HeadClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
       when(which){
           0->{outer.owner.startAlbum()}
           else->{outer.owner.startCameraActivity()}
       }
    }
}
