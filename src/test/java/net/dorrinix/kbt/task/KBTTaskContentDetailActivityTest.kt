package net.dorrinix.kbt.task

import net.dorrinix.dorrinix.nextScreen
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.location.Location
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexboxLayout
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTPointListItem
import net.dorrinix.stubs.upload.ObjectStoreServer
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.random.Random
import android.location.LocationManager as DeviceLocationManager

/** E9: a point executed question by question, its answers kept in the local cache, files uploaded, all committed. */
@RunWith(RobolectricTestRunner::class)
class KBTTaskContentDetailActivityTest {
    private val backend = startBackend()
    private val store = app.getString(net.dorrinix.base.R.string.upload_host).toHttpUrl().let { ObjectStoreServer(it.host, it.port) }
    private val photo = Random(3).nextBytes(20_000)
    private val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(Random(4).nextBytes(30_000)) }

    /** The media store's record of the clip the camera app recorded. */
    class CameraClips : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION)).apply {
                addRow(arrayOf<Any>(File(context!!.cacheDir, "clip.mp4").path, 8000L))
            }
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        kbtUserLoggedIn()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(CameraClips::class.java, "camera.clips")
        // booked as on the task detail (E7)
        backendData("/admonitorapp/task/scheduledTask", "taskIds" to "[\"k1-03\"]")
    }

    @After
    fun tearDown() {
        backend.stop()
        store.stop()
    }

    private lateinit var screen: KBTTaskContentDetailActivity
    private fun <T : View> view(id: Int) = screen.findViewById<T>(id)
    private fun next() = view<TextView>(R.id.tvNextQuestion).performClick()
    private fun title() = view<FrameLayout>(R.id.flTaskContent).findViewById<TextView>(R.id.tvTitle).text.toString()

    /** Grants the permissions the screen asked for, and answers the camera it then opened. */
    private fun camera(answer: (Intent) -> Intent) {
        val asked = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val capture = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, answer(capture.intent))
    }

    private fun cache() = AppCache.getInstance().dbManager.kbtDao

    @Test
    fun aPointIsAnsweredCachedUploadedAndCommitted() {
        // as the point screen opens it (E8)
        ARouter.getInstance().build("/kbt/task/content/detail")
            .withString("taskId", "k1-03").withString("type", "0").withBoolean("needRecord", false)
            .withString("detailType", "1").withString("pointName", "3号楼")
            .withParcelableArrayList("pointList", arrayListOf(KBTPointListItem().apply { pointId = "k1-03-1"; terminalId = "DT0301" }))
            .navigation()
        screen = Robolectric.buildActivity(KBTTaskContentDetailActivity::class.java, nextScreen()).setup().get()
        val points = view<RecyclerView>(R.id.recyclerView)
        idleUntil("the point list") { points.childCount == 2 }
        assertTrue(!view<TextView>(R.id.tvComplete).isEnabled)
        points.getChildAt(1).performClick()

        // Q1 location: the device's fix
        assertEquals("Q1.　确认点位位置", title())
        view<TextView>(R.id.tvGetLocation).performClick()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as DeviceLocationManager).simulateLocation(
            Location(DeviceLocationManager.GPS_PROVIDER).apply { latitude = 39.9965; longitude = 116.4702; time = System.currentTimeMillis() })
        idleUntil("the address") { view<TextView>(R.id.tvLocationInfo).text.toString() == "北京市朝阳区望京街10号望京花园3号楼" }
        next()

        // Q2 single choice: "shown normally" jumps to the photo
        assertEquals("Q2.　海报是否正常展示？", title())
        view<LinearLayout>(R.id.radioGroup).getChildAt(0).performClick()
        next()

        // Q4 photo from the camera, uploaded at once
        assertEquals("Q4.　拍摄海报全景照片", title())
        view<FlexboxLayout>(R.id.flexImage).findViewById<View>(R.id.imageAdd).performClick()
        camera { capture ->
            // the camera writes where the app's file provider uri points (res/xml/file_paths)
            val uri = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            val roots = mapOf("external" to Environment.getExternalStorageDirectory(), "files" to app.filesDir, "cache" to app.cacheDir)
            File(roots[uri.pathSegments[0]], uri.pathSegments.drop(1).joinToString("/")).writeBytes(photo)
            Intent()
        }
        idleUntil("the photo's upload") { view<View>(R.id.uploadProgress).visibility == View.GONE }
        next()

        // Q5 video from the camera, 8 s within 5-15 s
        assertEquals("Q5.　拍摄海报视频", title())
        view<LinearLayout>(R.id.llVideo).findViewById<View>(R.id.videoAdd).performClick()
        camera { Intent().setData(Uri.parse("content://camera.clips/video/1")) }
        idleUntil("the clip's upload") { view<View>(R.id.ivPlay).visibility == View.VISIBLE }
        next()

        // Q6 text, Q7 optional text left empty
        assertEquals("Q6.　填写电梯编号", title())
        view<FrameLayout>(R.id.flTaskContent).findViewById<EditText>(R.id.etInputSingle).setText("DT0301")
        next()
        assertEquals("Q7.　其他情况说明", title())
        next()

        // back on the point list, the point done on this device and its answers in the local cache
        idleUntil("the point list again") { view<RecyclerView>(R.id.recyclerView).visibility == View.VISIBLE }
        assertTrue(view<TextView>(R.id.tvComplete).isEnabled)
        val progress = cache().getTaskCacheProgress("k1-03").last()
        assertEquals("99", progress.percent)
        assertEquals(listOf("q1", "q2", "q4", "q5", "q6", "q7"), progress.answerList)
        val cached = cache().getTaskAnswer("k1-03", "3号楼", "k1-03-1").associate { it.questionId to it.answer }
        assertEquals(listOf("116.4702,39.9965,北京市朝阳区望京街10号望京花园3号楼"), cached["q1"])
        assertEquals(listOf("o1"), cached["q2"])
        assertEquals(listOf("DT0301"), cached["q6"])
        val files = cache().getFileTaskAnswer("k1-03", "3号楼", "k1-03-1").associate { it.questionId to File(it.localPath) }
        assertArrayEquals(photo, files["q4"]!!.readBytes())
        assertEquals(clip, files["q5"])

        view<TextView>(R.id.tvComplete).performClick()
        idleUntil("the commit") { screen.isFinishing }
        val sent = backendData("/admonitorapp/task/queryAnswerDetail", "taskId" to "k1-03", "pointId" to "k1-03-1") as JSONArray
        val answers = (0 until sent.length()).associate { sent.getJSONObject(it).let { a -> a.getString("questionId") to a.getString("answerResult") } }
        assertEquals(mapOf(
            "q1" to "116.4702,39.9965,北京市朝阳区望京街10号望京花园3号楼", "q2" to "o1", "q6" to "DT0301", "q7" to ""),
            answers.filterKeys { it != "q4" && it != "q5" })
        // the photo and the clip went as the object store's urls, which serve them back
        val download = { url: String -> OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() } }
        val only = { list: String? -> JSONArray(list).also { assertEquals(1, it.length()) }.getString(0) }
        assertArrayEquals(photo, download(only(answers["q4"])))
        assertArrayEquals(clip.readBytes(), download(only(answers["q5"])))
        // committed answers leave the local cache
        assertEquals(0, cache().getTaskCacheProgress("k1-03").size + cache().getFileTaskAnswer("k1-03", "3号楼", "k1-03-1").size)
    }
}
