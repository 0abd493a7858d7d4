/*
 * Takes a file-chooser request with a camera-only flag, keeps its callback on the activity, starts
 * takePicture on the UI thread and always answers true.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.net.Uri
import android.webkit.ValueCallback

class FileChooserCallback(private val activity: QuestionDetailActivity) : ((Boolean, ValueCallback<Array<Uri>>) -> Boolean) {

    override fun invoke(onlyCamera: Boolean, valueCallback: ValueCallback<Array<Uri>>): Boolean {
        // This is set before takePicture runs, even when that call is posted, so the activity
        // already holds the callback.
        activity.mFilePathCallback = valueCallback
        // The picker has to be opened on the UI thread
        if (Thread.currentThread().name == "main") {
            activity.takePicture(onlyCamera)
        } else {
            activity.runOnUiThread { activity.takePicture(onlyCamera) }
        }
        return true
    }

}
