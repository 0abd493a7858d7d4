/*
 * Downloads an APK from the URL in the intent extra on the IntentService worker thread, streams it
 * into download.apk under FileUtils.updateDir, then opens the package installer on that file.
 * installApk rebuilds the path instead of receiving it, so both paths must name the same file.
 */
package net.dorrinix.dorrinix.update

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.logE

class UpdateService : IntentService("update") {

    override fun onHandleIntent(intent: Intent?) {
        intent?.getStringExtra("key_intent_data")?.let {
            val url = URL(it)
            val connection = url.openConnection() as HttpURLConnection
            val input = connection.inputStream
            val output = FileOutputStream(File(FileUtils.updateDir, "download.apk"))
            val buffer = ByteArray(80 * 1024)
            var len: Int
            // Copies in chunks until read returns -1 at end of stream, writing each chunk with its
            // actual length, which can be shorter than the buffer.
            while (true) {
                len = input.read(buffer, 0, buffer.size)
                logE("$len ------------------")
                if (len == -1) break
                output.write(buffer, 0, len)
            }
            output.flush()
            input.close()
            output.close()
            installApk()
        } ?: run {
            logE("\uff01\uff01\uff01\uff01\uff01\u6ca1\u6709\u4f20\u4e0b\u8f7durl")
            stopSelf()
        }
    }

    private fun installApk() {
        val intent = Intent().apply {
            // A new task is needed because the activity is started from the application context,
            // not from an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Intent.ACTION_VIEW
            setDataAndType(Uri.fromFile(File(FileUtils.updateDir, "download.apk")), "application/vnd.android.package-archive")
        }
        application.startActivity(intent)
    }
}
