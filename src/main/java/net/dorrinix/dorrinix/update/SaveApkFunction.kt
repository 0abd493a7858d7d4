/*
 * Writes a downloaded response body to update.apk in FileUtils.updateDir and updates a ProgressBar
 * from the current and max values passed to saveToLocal's callback. It returns whatever
 * saveToLocal reports, and it is used as a map step in the download stream.
 */
package net.dorrinix.dorrinix.update

import android.widget.ProgressBar

import io.reactivex.functions.Function

import okhttp3.ResponseBody

import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.saveToLocal

internal class SaveApkFunction (private val progressBar: ProgressBar): Function<ResponseBody, Boolean> {
    override fun apply(t: ResponseBody): Boolean {
        val input = t.byteStream()
        val fileName = "update.apk"
        val result = input.saveToLocal(FileUtils.updateDir,fileName){current, max ->
            progressBar.max=max.toInt()
            // The progress value is posted to the bar's thread because apply runs on an io thread
            // in the download stream.
            progressBar.post { progressBar.progress=current }
        }
        return result
    }
}
