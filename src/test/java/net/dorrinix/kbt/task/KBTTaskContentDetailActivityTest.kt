package net.dorrinix.kbt.task

import net.dorrinix.dorrinix.nextScreen
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.media.MediaRecorder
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
import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.R
import net.dorrinix.kbt.app
import net.dorrinix.kbt.deviceFix
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.domain.KBTPointListItem
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.recorder.recorder.IAudioRecorder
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import kotlin.random.Random

/** A point executed question by question, its answers kept in the local cache, files uploaded, all committed. */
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
        enterKbtAsSeedUser()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(CameraClips::class.java, "camera.clips")
        // booked as on the task detail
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

    /** Opens the point screen as the point list does. */
    private fun openPoint(taskId: String, type: String, needRecord: Boolean, pointName: String, point: KBTPointListItem) {
        ARouter.getInstance().build("/kbt/task/content/detail")
            .withString("taskId", taskId).withString("type", type).withBoolean("needRecord", needRecord)
            .withString("detailType", "1").withString("pointName", pointName)
            .withParcelableArrayList("pointList", arrayListOf(point))
            .navigation()
        screen = Robolectric.buildActivity(KBTTaskContentDetailActivity::class.java, nextScreen()).setup().get()
        val points = view<RecyclerView>(R.id.recyclerView)
        idleUntil("the point list") { points.childCount == 2 }
    }

    private fun openQuestions() {
        assertTrue(!view<TextView>(R.id.tvComplete).isEnabled)
        view<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
    }

    /** A photo question answered from the camera, the photo uploaded at once. */
    private fun takePhoto() {
        view<FlexboxLayout>(R.id.flexImage).findViewById<View>(R.id.imageAdd).performClick()
        camera { capture ->
            // the camera writes where the app's file provider uri points (res/xml/file_paths)
            val uri = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            val roots = mapOf("external" to Environment.getExternalStorageDirectory(), "files" to app.filesDir, "cache" to app.cacheDir)
            File(roots[uri.pathSegments[0]], uri.pathSegments.drop(1).joinToString("/")).writeBytes(photo)
            Intent()
        }
        idleUntil("the photo's upload") { view<View>(R.id.uploadProgress).visibility == View.GONE }
    }

    private fun download(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    @Test
    fun aPointIsAnsweredCachedUploadedAndCommitted() {
        val point = KBTPointListItem().apply { pointId = "k1-03-1"; terminalId = "DT0301" }
        openPoint("k1-03", "0", false, "3号楼", point)
        openQuestions()

        // Q1 location: the device's fix
        assertEquals("Q1.　确认点位位置", title())
        view<TextView>(R.id.tvGetLocation).performClick()
        deviceFix(39.9965, 116.4702)
        idleUntil("the address") { view<TextView>(R.id.tvLocationInfo).text.toString() == "北京市朝阳区望京街10号望京花园3号楼" }
        next()

        // Q2 single choice: "shown normally" jumps to the photo
        assertEquals("Q2.　海报是否正常展示？", title())
        view<LinearLayout>(R.id.radioGroup).getChildAt(0).performClick()
        next()

        // the third question shown: the photo from the camera
        assertEquals("Q3.　拍摄海报全景照片", title())
        takePhoto()
        next()

        // the video from the camera, 8 s within 5-15 s
        assertEquals("Q4.　拍摄海报视频", title())
        view<LinearLayout>(R.id.llVideo).findViewById<View>(R.id.videoAdd).performClick()
        camera { Intent().setData(Uri.parse("content://camera.clips/video/1")) }
        idleUntil("the clip's upload") { view<View>(R.id.ivPlay).visibility == View.VISIBLE }
        // one clip is the most: the add button goes, and comes back when the clip is deleted
        val videos = view<LinearLayout>(R.id.llVideo)
        assertEquals(null, videos.findViewById<View>(R.id.videoAdd))
        videos.findViewById<View>(R.id.ivDel).performClick()
        videos.findViewById<View>(R.id.videoAdd).performClick()
        camera { Intent().setData(Uri.parse("content://camera.clips/video/1")) }
        idleUntil("the clip's upload again") { view<View>(R.id.ivPlay).visibility == View.VISIBLE }
        next()

        // a text, and an optional text left empty
        assertEquals("Q5.　填写电梯编号", title())
        view<FrameLayout>(R.id.flTaskContent).findViewById<EditText>(R.id.etInputSingle).setText("DT0301")
        next()
        assertEquals("Q6.　其他情况说明", title())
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

        // left and opened again, the point comes back from the local cache, ready to commit
        screen.finish()
        openPoint("k1-03", "0", false, "3号楼", point)
        view<TextView>(R.id.tvComplete).performClick()
        idleUntil("the commit") { screen.isFinishing }
        val sent = backendData("/admonitorapp/task/queryAnswerDetail", "taskId" to "k1-03", "pointId" to "k1-03-1") as JSONArray
        val answers = (0 until sent.length()).associate { sent.getJSONObject(it).let { a -> a.getString("questionId") to a.getString("answerResult") } }
        assertEquals(mapOf(
            "q1" to "116.4702,39.9965,北京市朝阳区望京街10号望京花园3号楼", "q2" to "o1", "q6" to "DT0301", "q7" to ""),
            answers.filterKeys { it != "q4" && it != "q5" })
        // the photo and the clip went as the object store's urls, which serve them back
        val only = { list: String? -> JSONArray(list).also { assertEquals(1, it.length()) }.getString(0) }
        assertArrayEquals(photo, download(only(answers["q4"])))
        assertArrayEquals(clip.readBytes(), download(only(answers["q5"])))
        // committed answers leave the local cache
        assertEquals(0, cache().getTaskCacheProgress("k1-03").size + cache().getFileTaskAnswer("k1-03", "3号楼", "k1-03-1").size)
    }

    /** An optional question of a type the app does not know goes without an answer, and the point is still committed. */
    @Test
    fun anOptionalQuestionOfAnUnknownTypeDoesNotStopTheCommit() {
        openPoint("k1-03", "0", false, "3号楼", KBTPointListItem().apply { pointId = "k1-03-1"; terminalId = "DT0301" })
        screen.mPointList.single().apply {
            isCompleteLocal = true
            realQuestionList = arrayListOf(KBTTaskContentItem().apply { questionId = "q9"; questionType = "9" })
        }
        // located already, as on the point's questions
        BaseModule.getInstance().setLatitude("39.9965")
        BaseModule.getInstance().setLongitude("116.4702")
        view<TextView>(R.id.tvComplete).performClick()
        idleUntil("the commit") { screen.isFinishing }
    }

    @Test
    @Config(shadows = [Microphone::class])
    fun aPointOfATapedTaskIsRecordedThroughoutAndItsTapeSent() {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        backendData("/admonitorapp/task/submitInvitaCode", "taskId" to "k3", "inviteCode" to "8080")
        backendData("/admonitorapp/task/scheduledTask", "taskIds" to "[\"k3-01\"]")
        openPoint("k3-01", "0", true, "B1层", KBTPointListItem().apply { pointId = "k3-01-1"; terminalId = "DX0101" })
        openQuestions()

        // the questions open only once recording is agreed to
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        assertEquals("Q1.　确认点位位置", title())
        assertEquals(IAudioRecorder.AudioStatus.STATUS_RECORD_ING, screen.audioRecorder!!.status)
        // the floating recorder button opens the sheet that pauses and resumes
        view<View>(R.id.freeVideo).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.flCenter).performClick()
        assertEquals("点击\"继续\"按钮，继续录制", sheet.findViewById<TextView>(R.id.tvDesc).text.toString())
        assertEquals(IAudioRecorder.AudioStatus.STATUS_PAUSE, screen.audioRecorder!!.status)
        sheet.findViewById<View>(R.id.flCenter).performClick()
        assertEquals(IAudioRecorder.AudioStatus.STATUS_RECORD_ING, screen.audioRecorder!!.status)
        sheet.findViewById<View>(R.id.tvCancel).performClick()

        view<TextView>(R.id.tvGetLocation).performClick()
        deviceFix(39.9240, 116.5180)
        idleUntil("the address") { view<TextView>(R.id.tvLocationInfo).text.isNotEmpty() }
        next()
        takePhoto()
        next()

        // the point's last answer stops the recording, which is kept in the local cache
        idleUntil("the point list again") { view<RecyclerView>(R.id.recyclerView).visibility == View.VISIBLE }
        val tape = cache().getFileTaskAnswer("k3-01", "B1层", "k3-01-1").single { it.type == "0" }
        assertArrayEquals(Microphone.recorded, File(tape.localPath).readBytes())
        view<TextView>(R.id.tvComplete).performClick()
        idleUntil("the commit") { screen.isFinishing }
        assertArrayEquals(Microphone.recorded, download(screen.mPointList.single().audioFileUrl!!))
    }

    @Test
    fun aCommittedPointShowsItsAnswersReadOnly() {
        // as the task detail's "scan answers" opens a completed task
        openPoint("k2-01", "2", false, "A座大堂", KBTPointListItem().apply { pointId = "k2-01-1"; terminalId = "KJ0101" })
        openQuestions()
        idleUntil("the answers") { view<FrameLayout>(R.id.flTaskContent).childCount > 0 }
        assertEquals("国贸中心A座大堂", view<TextView>(R.id.tvLocationInfo).text.toString())
        assertEquals(View.GONE, view<TextView>(R.id.tvGetLocation).visibility)
        next()
        val photos = view<FlexboxLayout>(R.id.flexImage)
        assertEquals(null, photos.findViewById<View>(R.id.imageAdd))
        assertEquals(1, photos.childCount)
        next()
        idleUntil("the point list again") { view<RecyclerView>(R.id.recyclerView).visibility == View.VISIBLE }
        assertTrue(!view<TextView>(R.id.tvComplete).isEnabled)
    }

    /** The device's microphone: what it heard is in the output file once the recorder stops. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        public override fun stop() {
            super.stop()
            File(outputPath).writeBytes(recorded)
        }

        companion object {
            val recorded = Random(5).nextBytes(12_000)
        }
    }
}
