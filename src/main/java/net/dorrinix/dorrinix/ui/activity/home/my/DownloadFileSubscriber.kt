/*
 * Observable source that downloads the file at a URL over OkHttp into update.apk in the update
 * directory and reports progress on a ProgressBar. Each subscription deletes any earlier file and
 * streams the response body in 10 KB chunks. It posts the running byte count to the bar, then
 * emits true, or false if any exception is thrown inside the try, and then completes. The request
 * uses the blocking execute call, so it blocks the thread it is subscribed on.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.widget.ProgressBar

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile

import net.dorrinix.dorrinix.utils.FileUtils

import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadFileSubscriber(private val downloadUrl: String, private val progressBar: ProgressBar) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(it: ObservableEmitter<Boolean>) {
        val outPutFile = File(FileUtils.updateDir, "update.apk")
        if (outPutFile.exists()) {
            outPutFile.delete()
        }
        // Opened before the try, so a failure to open is not turned into false; it escapes
        // subscribe and reaches the emitter as an error.
        val outPutSteam = RandomAccessFile(outPutFile, "rw")
        try {
            val client = OkHttpClient()
            val request = Request.Builder().url(downloadUrl).build()
            val response = client.newCall(request).execute()
            // A missing header gives 0 for the bar's max. A non-numeric value throws
            // NumberFormatException, which the catch below turns into a false result.
            val contentLength = response.header("content-length")?.toInt()
                    ?: 0
            var byteSteam: InputStream? = null
            var total: Int
            response?.apply {
                byteSteam = body?.byteStream()
                var len: Int
                val b = ByteArray(1024 * 10)
                total = 0
                len = byteSteam?.read(b) ?: -1
                while (len != -1) {
                    total += len
                    outPutSteam.write(b, 0, len)
                    len = byteSteam?.read(b) ?: -1
                    // Posted for each chunk because views may only be changed on the UI thread.
                    // total is read when the runnable runs, so the bar can show a later count than
                    // this chunk's.
                    progressBar.post {
                        progressBar.max = contentLength
                        progressBar.progress = total
                    }
                }
                outPutSteam.close()
                byteSteam?.close()
            }
            // Also emitted when the body is null: nothing is read, the file stays empty and the
            // result is still true.
            it.onNext(true)
        } catch (e: Exception) {
            it.onNext(false)
        }
        it.onComplete()
    }
}
