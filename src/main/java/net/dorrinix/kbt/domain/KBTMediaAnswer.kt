/*
 * Holds one local image or video answer file and uploads it to the "kbt" bucket. It reports the
 * upload to a single listener. uploadFile builds the remote name from the remoteName template and
 * taskId. The upload's progress and success callbacks then update isUpload, isSuccess, uploadPer
 * and url, and each listener call is posted through postMain. A successful upload also writes url
 * into the database row keyed by uniId, and loadCover shows a thumbnail from path or, when path is
 * empty, from url.
 */
package net.dorrinix.kbt.domain

import android.widget.ImageView
import java.io.File
import kotlin.random.Random
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.getBitmapFormUrl
import net.dorrinix.base.kbtBackground
import net.dorrinix.base.loadUrl
import net.dorrinix.base.net.toMD5
import net.dorrinix.base.postMain
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.UploadTask
import net.dorrinix.upload.uploadKBTFile

open class KBTMediaAnswer(var path: String) {

    /**
     * The path is combined with the current time before hashing, so two answers for the same file
     * still get different ids.
     */
    var uniId: String = toMD5(path + System.currentTimeMillis())

    var url: String? = ""

    /**
     * This is a template whose %s is filled with the task id in uploadFile, so user42-%s-1700-5
     * becomes user42-T9-1700-5.
     */
    var remoteName: String =
        AppCache.getInstance().userId + "-%s-" + System.currentTimeMillis() + "-" + Random.nextInt()

    private var uploadTask: UploadTask? = null

    /**
     * The arguments are current, total, success and upload. A finished upload passes 0 and 0 with
     * upload false, and progress passes upload true.
     */
    var progressListener: ((current: Long, total: Long, success: Boolean, upload: Boolean)->Unit)? = null

    var isUpload = false
    var isSuccess = false
    var uploadPer = 0f

    fun setOnUploadListener(onProgress: (current: Long, total: Long, success: Boolean, upload: Boolean)->Unit) {
        progressListener = onProgress
    }

    fun uploadFile(taskId: String) {
        val config = FileUploadConfig.instance("").apply {
            bucket = "kbt"
            remoteName = String.format(this@KBTMediaAnswer.remoteName, taskId)
        }

        try {
            uploadTask = File(path).uploadKBTFile(taskId, config, success = { suc, url ->
                uploadTask = null
                if (suc) {
                    this.url = url
                    isUpload = false
                    isSuccess = true
                    AppCache.getInstance().dbManager.updateKbtFileByUniId(uniId, url)
                    postMain({
                        progressListener?.invoke(0, 0, true, false)
                    }, 0)
                } else {
                    isUpload = false
                    isSuccess = false
                    postMain({
                        progressListener?.invoke(0, 0, false, false)
                    }, 0)
                }
            }, progress = { current, total ->
                uploadPer = current.toFloat() / total
                isUpload = true
                postMain({
                    progressListener?.invoke(current, total, false, true)
                }, 0)
            })
        } catch (e: Exception) {
            // A failure while starting the upload is reported the same way as a failed callback.
            isUpload = false
            isSuccess = false
            uploadTask = null
            postMain({
                progressListener?.invoke(0, 0, false, false)
            }, 0)
        }
    }

    fun cancelUpload() {
        uploadTask?.cancel()
    }

    fun loadCover(imageView: ImageView) {
        val coverUrl = url
        if (path.isEmpty() && coverUrl != null && (coverUrl.startsWith("http://cdn.example") || coverUrl.startsWith("https://cdn.example"))) {
            imageView.loadUrl("${url}?x-oss-process=video/snapshot,t_0,m_fast")
        }
        // This runs in the background even after loadUrl. It decodes from path when path is set,
        // else from url, then posts the bitmap.
        Runnable {
            val bitmap = if (path.isNullOrEmpty()) {
                coverUrl?.getBitmapFormUrl()
            } else {
                path?.getBitmapFormUrl()
            }

            bitmap?.run {
                postMain({
                    imageView.setImageBitmap(this)
                }, 0)
            }
        }.kbtBackground()
    }
}
