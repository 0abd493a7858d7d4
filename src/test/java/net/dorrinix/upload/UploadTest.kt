/*
 * Uploads a random 50,000-byte file to an ObjectStoreServer started where the app's upload host
 * points. The file is then downloaded from the returned URL and its bytes compared. The plain
 * upload is tested with a named config. The KBT upload is tested with result and progress
 * callbacks, and then, with the store stopped, its Rx form is checked for a reported failure.
 */
package net.dorrinix.upload

import net.dorrinix.base.R
import net.dorrinix.base.startBase
import net.dorrinix.stubs.upload.ObjectStoreServer
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UploadTest {
    private lateinit var store: ObjectStoreServer
    /**
     * Seeding with 7 makes every run upload the same bytes.
     */
    private val bytes = Random(7).nextBytes(50_000)
    private lateinit var file: File
    private lateinit var host: String

    @Before
    fun setUp() {
        startBase()
        // the stand-in stands where the app's setting points
        host = RuntimeEnvironment.getApplication().getString(R.string.upload_host)
        store = ObjectStoreServer(host.toHttpUrl().host, host.toHttpUrl().port)
        file = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }
    }

    @After
    fun tearDown() = store.stop()

    private fun download(url: String) =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    @Test
    fun anUploadedFileIsServedBackFromItsUrl() {
        val config = FileUploadConfig.instance("duocai").apply { path = "task9"; remoteName = "u1-Q1.jpg" }
        val result = file.upload(config).blockingFirst()
        assertTrue(result.result)
        // The URL joins the host with no slash added, then example-app, the config name duocai,
        // the path task9 and the remote name.
        assertEquals("${host}example-app/duocai/task9/u1-Q1.jpg", result.url)
        assertArrayEquals(bytes, download(result.url))
    }

    @Test
    fun aKbtFileGoesIntoItsTaskFolderWithProgressAndAFailureIsReported() {
        val config = FileUploadConfig.instance("").apply { bucket = "kbt"; remoteName = "u1-t5-1" }
        val done = CountDownLatch(1)
        var outcome: Pair<Boolean, String?>? = null
        var sent: Pair<Long, Long>? = null
        file.uploadKBTFile("t5", config, success = { ok, url ->
            outcome = ok to url
            done.countDown()
        }, progress = { current, total -> sent = current to total })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // For a KBT upload, the URL is the host, the bucket kbt, the task id t5 and the remote
        // name. The empty name passed to instance adds nothing.
        assertEquals(true to "${host}kbt/t5/u1-t5-1", outcome)
        // The last progress report covers the whole file: 50000 of 50000.
        assertEquals(bytes.size.toLong() to bytes.size.toLong(), sent)
        assertArrayEquals(bytes, download(outcome!!.second!!))

        // With the store stopped, the upload fails. Success is mapped to "" and an error to its
        // message, so blockingFirst returns the message either way.
        store.stop()
        val error = file.uploadKBTFileByRx("t5", FileUploadConfig.instance("")).map { "" }
            .onErrorReturn { it.message }.blockingFirst()
        assertEquals("upload of ${file.name} failed", error)
    }
}
