/*
 * Dialog that lets the user take a photo or pick images from an album, then hands the chosen
 * images to a callback. newInstance stores the camera-only flag in arguments. onCreateView reads
 * that flag and either starts the camera at once or inflates a two-option view. Results come back
 * through onActivityResult, which passes the album list unchanged or wraps the camera path as one
 * ImageFolder. It then calls the listener, telling it whether the camera was used.
 */
package net.dorrinix.dorrinix.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.TakePhotoActivity
import net.dorrinix.dorrinix.utils.ChooseAlbumActivity
import net.dorrinix.dorrinix.utils.album.ImageFolder

class PictureDialog : AppCompatDialogFragment() {

    companion object {
        const val keyOnlyCamera = "keyOnlyCamera"
        const val requestCameraCode = 35
        fun newInstance(onlyCamera: Boolean = false): PictureDialog {
            val pictureDialog = PictureDialog()
            pictureDialog.arguments = Bundle().apply {
                putBoolean(keyOnlyCamera, onlyCamera)
            }
            return pictureDialog
        }
    }

    /**
     * Receives the dialog, true for a camera result, and the chosen images; while it is null,
     * results are ignored.
     */
    private var chooseImageListener: ((dialog: AppCompatDialogFragment, isCamera: Boolean, list: MutableList<ImageFolder>) -> Unit)? =
        null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val onlyCamera = arguments?.getBoolean(keyOnlyCamera) ?: false
        return if (onlyCamera) {
            // Camera-only mode launches the camera immediately and skips the two-option layout.
            startCameraActivity()
            super.onCreateView(inflater, container, savedInstanceState)
        } else {
            val view: View = inflater.inflate(R.layout.view_choose_image, container, false)
            view.findViewById<TextView>(R.id.tv1)
                .setOnClickListener { startCameraActivity() }
            view.findViewById<TextView>(R.id.tv2)
                .setOnClickListener { startAlbum() }
            view
        }
    }

    /**
     * Returns the dialog itself, so the call can be chained after newInstance.
     */
    fun setOnChooseImageListener(chooseImage: (dialog: AppCompatDialogFragment, isCamera: Boolean, list: MutableList<ImageFolder>) -> Unit): AppCompatDialogFragment {
        this.chooseImageListener = chooseImage
        return this
    }

    private fun startCameraActivity() {
        TakePhotoActivity.start(this, requestCameraCode)
    }

    private fun startAlbum() {
        ChooseAlbumActivity.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1093 is matched as the album result; the listener is called only when the intent carries
        // an image list.
        if (requestCode == 1093) {
            data?.getParcelableArrayListExtra<ImageFolder>("key_intent_data")
                ?.let { chooseImageListener?.invoke(this, false, it) }
        } else if (requestCode == requestCameraCode) {
            val cameraOutPut =
                data?.getStringExtra("key_intent_data")
            // A missing camera path becomes an empty string, so the listener still gets exactly
            // one ImageFolder even when data is null.
            val imageFolder = ImageFolder(cameraOutPut ?: "", cameraOutPut ?: "")
            chooseImageListener?.invoke(this, true, arrayListOf(imageFolder))
        }
    }
}
