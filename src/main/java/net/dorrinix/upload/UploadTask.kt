/*
 * Lets callers cancel an upload without touching OkHttp's Call type.
 */
package net.dorrinix.upload

import okhttp3.Call

/**
 * Handle of one running upload. Cancelling it reports the upload as failed to its callback.
 */
class UploadTask internal constructor(private val call: Call) {
    fun cancel() = call.cancel()
}
