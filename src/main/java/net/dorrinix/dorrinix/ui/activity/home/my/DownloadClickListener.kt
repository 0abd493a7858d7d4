/*
 * On click, downloads src through the update API, writes the byte stream to code.png in the image
 * directory, then reports the result on the main thread. The request and the saving both run on IO
 * threads. The Boolean from saveToLocal picks the toast. The image is then handed to the media
 * store and the media scanner. The subscription goes through subscribeP with the activity.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.update.UpdateApi
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.saveToLocal
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

internal class DownloadClickListener(
    private val activity: HelpUserActivity,
    private val src: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        NetRequest.createApi(UpdateApi::class.java).downloadFile(src)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                // The Boolean returned here is what the subscriber receives as it; the progress
                // callback ignores its values.
                it.byteStream().saveToLocal(FileUtils.getImagePath(), "code.png") { current, total -> }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(activity) {
                if (it) activity.showToast("下载成功") else activity.showToast("下载失败")
                try {
                    // Any exception from inserting into the gallery is caught and ignored, so the
                    // scan broadcast below still runs.
                    MediaStore.Images.Media.insertImage(
                        activity.contentResolver,
                        FileUtils.getImagePath().absolutePath + "/code.png", "code", null
                    )
                } catch (e: Exception) {

                }
                // Asks the media scanner to scan the image directory, given as a file URI.
                activity.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtils.getImagePath())
                    )
                )
            }
    }
}
