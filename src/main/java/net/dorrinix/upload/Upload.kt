/*
 * Puts local files into an object store over HTTP. put builds the object key and URL, streams the
 * file through FileBody, enqueues the call on one shared client and reports either the URL or an
 * error once. upload wraps that in an Observable, uploadKBTFile wraps it in a callback and an
 * UploadTask, and uploadKBTFileByRx wraps uploadKBTFile again. Every outcome arrives on OkHttp's
 * threads.
 */
package net.dorrinix.upload

import io.reactivex.Observable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source
import java.io.File
import java.io.IOException

/**
 * One client serves all uploads, so they share its connection pool and dispatcher.
 */
private val client = OkHttpClient()

/**
 * Sends the file's bytes to the object store (`config.host`) with an HTTP PUT and emits its URL,
 * which serves them back. The object lies in `config.bucket` under preFolder/path/remoteName
 * (empty parts left out; the file's own name when remoteName is empty). A failed upload is an error.
 */
fun File.upload(config: FileUploadConfig): Observable<UploadResult> =
    Observable.create { emitter ->
        val call = put(config, null) { url, error ->
            if (url != null) {
                emitter.onNext(UploadResult(true, url))
                emitter.onComplete()
            } else {
                // tryOnError drops the error when the observer has already disposed, instead of
                // passing it to RxJava's global handler.
                emitter.tryOnError(error!!)
            }
        }
        emitter.setCancellable { call.cancel() }
    }

/** The same as [File.upload], for callers that pass the file. */
@JvmName("uploadFile")
fun upload(file: File, config: FileUploadConfig): Observable<UploadResult> = file.upload(config)

/**
 * Uploads a KBT answer file, into the task's folder unless the config names a path. `success`
 * gets (true, url) or (false, null), and `progress` the bytes sent, both on OkHttp's threads.
 */
fun File.uploadKBTFile(
    taskId: String,
    config: FileUploadConfig,
    success: (Boolean, String?) -> Unit,
    progress: (current: Long, total: Long) -> Unit
): UploadTask {
    val pathWasEmpty = config.path.isEmpty()
    // put reads path before it returns, so restoring it in finally leaves the key unchanged; e.g.
    // taskId t1 and file a.wav give t1/a.wav when there is no preFolder.
    if (pathWasEmpty) config.path = taskId
    try {
        return UploadTask(put(config, progress) { url, _ -> success(url != null, url) })
    } finally {
        if (pathWasEmpty) config.path = ""
    }
}

/** [uploadKBTFile] as an Observable that emits the file's URL; disposing it cancels the upload. */
fun File.uploadKBTFileByRx(taskId: String, config: FileUploadConfig): Observable<String> =
    Observable.create { emitter ->
        val task = uploadKBTFile(taskId, config, success = { ok, url ->
            if (ok && url != null) {
                emitter.onNext(url)
                emitter.onComplete()
            } else {
                emitter.tryOnError(IOException("upload of $name failed"))
            }
        }, progress = { _, _ -> })
        emitter.setCancellable { task.cancel() }
    }

private fun File.put(
    config: FileUploadConfig,
    progress: ((Long, Long) -> Unit)?,
    done: (url: String?, error: IOException?) -> Unit
): Call {
    // E.g. preFolder img, an empty path, an empty remoteName and file a.wav give the key
    // img/a.wav.
    val key = listOf(config.preFolder, config.path, config.remoteName.ifEmpty { name })
        .filter { it.isNotEmpty() }.joinToString("/")
    // addPathSegments splits the key at each slash, so the key becomes several path segments after
    // the bucket.
    val url = config.host.toHttpUrl().newBuilder().addPathSegment(config.bucket).addPathSegments(key).build()
    val call = client.newCall(Request.Builder().url(url).put(FileBody(this, progress)).build())
    call.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = done(null, e)

        override fun onResponse(call: Call, response: Response) = response.use {
            // The URL reported is the one the PUT went to.
            if (it.isSuccessful) done(url.toString(), null)
            else done(null, IOException("upload of $name failed: HTTP ${it.code}"))
        }
    })
    return call
}

/** The file's bytes, reporting how many have been written. */
private class FileBody(private val file: File, private val progress: ((Long, Long) -> Unit)?) : RequestBody() {
    override fun contentType(): MediaType = "application/octet-stream".toMediaType()

    override fun contentLength() = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var sent = 0L
        file.source().use { source ->
            while (true) {
                // Reads up to 8192 bytes straight into the sink's buffer and flushes them, so
                // progress counts bytes handed to the connection; e.g. a 20000-byte file whose
                // reads fill the limit reports 8192, 16384 and 20000.
                val read = source.read(sink.buffer, 8192)
                if (read == -1L) break
                sink.flush()
                sent += read
                progress?.invoke(sent, total)
            }
        }
    }
}
