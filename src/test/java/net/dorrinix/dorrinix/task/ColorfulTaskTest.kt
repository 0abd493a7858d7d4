package net.dorrinix.dorrinix.task

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.question.answerSurvey
import net.dorrinix.dorrinix.service.AudioRecorderService
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.startStore
import net.dorrinix.dorrinix.typeInto
import net.dorrinix.dorrinix.ui.activity.home.TakePhotoActivity
import net.dorrinix.dorrinix.ui.activity.home.TaskActivity
import net.dorrinix.dorrinix.ui.activity.home.domain.ChooseItem
import net.dorrinix.dorrinix.ui.activity.home.task.AppealTaskActivity
import net.dorrinix.dorrinix.ui.activity.home.task.FragmentTaskDesc
import net.dorrinix.dorrinix.ui.activity.home.task.MainTaskFragment
import net.dorrinix.dorrinix.ui.activity.home.task.PropertyFragment
import net.dorrinix.dorrinix.ui.activity.home.task.TasFailedFragment
import net.dorrinix.dorrinix.ui.activity.home.task.TaskFinishedFragment
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.task.TaskHomeActivity
import net.dorrinix.dorrinix.ui.activity.home.task.TaskListFragment
import net.dorrinix.dorrinix.ui.activity.home.task.TaskOnVerifyFragment
import net.dorrinix.dorrinix.ui.activity.home.task.TaskToBeInvolvedFragment
import net.dorrinix.dorrinix.ui.activity.preview.PreviewChooseImageActivity
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.kbt.app
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.latestDialog
import net.dorrinix.kbt.open
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.text
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A link followed from a screen (a banner, a message, a push's page) through the app's link dispatcher. */
fun followLink(uri: String) = Robolectric.buildActivity(Activity::class.java).setup().get().startActivity(uri)

@RunWith(RobolectricTestRunner::class)
class ColorfulTaskTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /** A microphone giving silence at about the real rate. */
    private val mic = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, block: Boolean): Int {
            Thread.sleep(5)
            return size
        }
    }

    /** A task link (type 25) opens the category's task home, its tasks to take part in listed. */
    @Test
    fun aTaskLinkOpensTheCategorysTasks() {
        followLink("dorrinix://dorrinix?type=25&id=photo")
        val home = open(nextScreen(), TaskHomeActivity::class.java)
        idleUntil("the category's title") { home.titleBar.title == "拍照任务" }
        val pager = home.findViewById<ViewPager>(R.id.tdViewPager)
        val list = pager.getChildAt(0).findViewById<RecyclerView>(R.id.defaultListView)
        idleUntil("the tasks") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("拍摄门店招牌", "记录货架陈列"), list.rows().map { it.text(R.id.tdTaskName) })
    }

    /** A task's link (type 2) shows its description; it is claimed, its text, phone, voice and survey items answered and submitted. */
    @Test
    fun aTaskIsClaimedAnsweredAndSubmitted() {
        val store = startStore()
        try {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            ShadowAudioRecord.setSource(mic)
            val questions = backend.state.getAsJsonArray("colorfulTasks")[0].asJsonObject.getAsJsonArray("questions")
            questions.add(JsonParser.parseString("""{"id": "3", "content": "店员的介绍", "type": "1", "total": "1"}"""))
            questions.add(JsonParser.parseString("""{"id": "4", "content": "满意度问卷", "type": "5", "slsSurveyUrl": "https://survey.example/t501"}"""))
            followLink("dorrinix://dorrinix?type=2&id=501")
            val detail = open(nextScreen(), TaskDetailActivity::class.java)
            fun button() = detail.findViewById<TextView>(R.id.tvCommit)
            idleUntil("the description") { button()?.text == "领取任务" }
            assertEquals("拍摄门店招牌", detail.findViewById<TextView>(R.id.tvDetailTitle).text.toString())
            button().performClick()
            idleUntil("the claimed task") { button()?.text == "开始任务" }
            button().performClick()
            fun list() = detail.findViewById<RecyclerView>(R.id.recyclerView)
            idleUntil("the items") { list()?.adapter?.itemCount == 5 }
            val rows = list().rows()
            typeInto(rows[0], "星光超市")
            typeInto(rows[1], "13912345678")
            rows[2].findViewById<ViewGroup>(R.id.flexContent).getChildAt(0).performClick()
            val recorder = ShadowDialog.getLatestDialog()
            recorder.findViewById<View>(R.id.ivCenter).performClick()
            Thread.sleep(300)
            recorder.findViewById<View>(R.id.ivCenter).performClick()
            recorder.findViewById<View>(R.id.tvComplete).performClick()
            idleUntil("the recording") { list().rows()[2].findViewById<ViewGroup>(R.id.flexContent).childCount == 1 &&
                list().rows()[2].findViewById<View>(R.id.ivVoice).visibility == View.VISIBLE }
            list().rows()[3].findViewById<View>(R.id.button).performClick()
            detail.answerSurvey("""{"data100ID": "d100-501", "status": "1"}""")
            assertEquals("已完成答卷", list().rows()[3].text(R.id.button))
            list().rows()[4].findViewById<TextView>(R.id.tvCommit).performClick()
            idleUntil("the answer sent") { ShadowToast.getTextOfLatestToast() == "提交成功" }
            val record = backend.state.getAsJsonObject("colorfulRecords").getAsJsonObject("10001").getAsJsonObject("501")
            val answer = record.get("answerContent").asString
            assertTrue(answer.contains("星光超市"))
            assertTrue(answer, Regex("""http://127\.0\.0\.1:8724/[^"]*-Q3-""").containsMatchIn(answer))
            assertEquals("13912345678", record.get("callbackPhone").asString)
            assertTrue(answer.contains("d100-501"))
        } finally {
            ShadowAudioRecord.clearSource()
            store.stop()
        }
    }

    /** A failed answer that may be appealed shows its cause; the appeal sent puts it back in review. */
    @Test
    fun aFailedTaskIsAppealed() {
        backend.state.add("colorfulRecords", JsonParser.parseString(
            """{"10001":{"501":{"answerId":"a501","reviewStatus":"3","reviewDesc":"照片模糊"}}}"""))
        followLink("dorrinix://dorrinix?type=2&id=501")
        val detail = open(nextScreen(), TaskDetailActivity::class.java)
        // the cause is read once the loading view (which holds a tvInfo too) is gone
        idleUntil("the review and its cause") { detail.findViewById<TextView>(R.id.tvAppeal)?.takeIf { it.text.toString() == "申诉" }?.visibility == View.VISIBLE &&
            detail.findViewById<TextView>(net.dorrinix.kbt.R.id.tvInfo).text.toString() == "照片模糊" }
        detail.findViewById<TextView>(R.id.tvAppeal).performClick()
        val appeal = open(nextScreen(), AppealTaskActivity::class.java)
        assertFalse(appeal.findViewById<TextView>(R.id.tvCommit).isEnabled)
        appeal.findViewById<EditText>(R.id.etContent).setText("招牌已拍清楚")
        appeal.findViewById<TextView>(R.id.tvCommit).performClick()
        idleUntil("the appeal") { ShadowToast.getTextOfLatestToast() == "申诉成功" }
        val record = backend.state.getAsJsonObject("colorfulRecords").getAsJsonObject("10001").getAsJsonObject("501")
        assertEquals("2", record.get("reviewStatus").asString)
        assertEquals("招牌已拍清楚", record.get("appealContent").asString)
    }

    /** The small-tasks page switches to the categories as blocks; a block opens its category's task home. */
    @Test
    fun theSmallTasksPageShowsCategoryBlocks() {
        val page = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        assertEquals("小任务", page.titleBar.title)
        fun switch(v: View): TextView? = v as? TextView ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).asSequence().mapNotNull { switch(g.getChildAt(it)) }.firstOrNull { it.text == "切换为版块展示" }
        }
        switch(page.titleBar)!!.performClick()
        fun blocks() = page.findViewById<RecyclerView>(R.id.tdRecyclerView)
        idleUntil("the blocks") { blocks()?.adapter?.itemCount == 2 }
        val tiles = blocks().rows()
        assertEquals("调研任务", tiles[1].text(R.id.tvName))
        tiles[1].performClick()
        val home = nextScreen()
        assertEquals(TaskHomeActivity::class.java.name, home.component!!.className)
        assertEquals("survey", home.getStringExtra("key_intent_data"))
    }

    /** The small-tasks page holds one list, and once switched to blocks it keeps them, with their label, when recreated. */
    @Test
    fun theSmallTasksPageShowsOnePageAndKeepsItWhenRecreated() {
        val controller = Robolectric.buildActivity(TaskActivity::class.java).setup()
        fun shown() = controller.get().supportFragmentManager.fragments.filter { it.id == R.id.fragment }
        idleUntil("the list") { shown().isNotEmpty() }
        assertEquals(1, shown().size)
        controller.get().titleBar.withText("切换为版块展示").single().performClick()
        idleUntil("the blocks") { shown().singleOrNull() is MainTaskFragment }
        controller.recreate()
        idleUntil("the recreated page") { shown().isNotEmpty() }
        assertEquals(listOf(MainTaskFragment::class.java), shown().map { it.javaClass })
        assertEquals(1, controller.get().titleBar.withText("切换为列表展示").size)
    }

    /** The older task lists (api.php on the backend's host): the failed tasks on one, the passed ones on the other. */
    @Test
    fun theOlderListsShowTheFailedAndPassedTasks() {
        backend.state.add("colorfulRecords", JsonParser.parseString(
            """{"10001":{"501":{"answerId":"a501","reviewStatus":"4"},"502":{"answerId":"a502","reviewStatus":"5"},"503":{}}}"""))
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        for ((page, task) in listOf(TasFailedFragment() to "拍摄门店招牌", TaskFinishedFragment() to "记录货架陈列")) {
            host.supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
            val list = page.requireView().findViewById<RecyclerView>(R.id.tdRecyclerView)
            idleUntil("the tasks") { list.adapter?.itemCount == 2 }
            assertEquals(task, list.rows()[0].text(R.id.tdTaskName))
        }
    }

    /** The property form refuses a missing birthday; filled (birthday, a place from the city list, gender), it is kept and the task goes on. */
    @Test
    fun thePropertyFormIsSentAndTheTaskGoesOn() {
        followLink("dorrinix://dorrinix?type=2&id=501")
        val detail = open(nextScreen(), TaskDetailActivity::class.java)
        idleUntil("the description") { detail.findViewById<TextView>(R.id.tvCommit)?.text == "领取任务" }
        val form = PropertyFragment()
        detail.supportFragmentManager.beginTransaction().replace(R.id.flRoot, form).commitNow()
        val view = form.requireView()
        view.findViewById<View>(R.id.tvNext).performClick()
        assertEquals("请选择您的生日", ShadowToast.getTextOfLatestToast())
        view.findViewById<View>(R.id.tvBirthday).performClick()
        latestDialog().window!!.decorView.withText("完成").single().performClick()
        view.findViewById<View>(R.id.tvHomeDetail).performClick()
        latestDialog().window!!.decorView.withText("确定").single().performClick()
        assertEquals("北京市-北京市-东城区", view.findViewById<TextView>(R.id.tvHomeDetail).text.toString())
        view.findViewById<View>(R.id.rbWoman).performClick()
        view.findViewById<View>(R.id.tvNext).performClick()
        idleUntil("the task again") { detail.supportFragmentManager.findFragmentById(R.id.flRoot) is FragmentTaskDesc }
        val kept = backend.state.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("userId").asString == "10001" }
            .getAsJsonObject("taskProperty")
        assertEquals(listOf("2", form.timeStr, "北京市-北京市-东城区"), listOf("gender", "birthday", "birthplace").map { kept.get(it).asString })
    }

    /** An item's example pictures open in the app's preview at the one tapped. */
    @Test
    fun anExamplePictureOpensInThePreview() {
        val detail = startTask("502")
        fun list() = detail.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the items") { list()?.adapter != null }
        val examples = list().rows()[0].findViewById<ViewGroup>(R.id.flexLayout)
        assertEquals(2, examples.childCount)
        examples.getChildAt(1).performClick()
        val preview = open(nextScreen(), PreviewImageActivity::class.java)
        assertEquals("2/2", preview.titleBar.title)
        assertEquals(1, preview.findViewById<ViewPager>(R.id.pViewPager).currentItem)
    }

    /** A chosen picture known only by its uploaded address opens in the chosen pictures' preview. */
    @Test
    fun anUploadedChosenPictureOpensInThePreview() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PreviewChooseImageActivity.start(host, arrayListOf(ChooseItem().apply { fileUrl = "http://127.0.0.1:8724/demo/shelf-1.jpg" }))
        val preview = open(nextScreen(), PreviewChooseImageActivity::class.java)
        assertEquals(1, preview.findViewById<ViewPager>(R.id.pViewPager).childCount)
    }

    /** A received task counts down to its expiry; its row, bound again, goes on from where the count stood. */
    @Test
    fun aReceivedTasksCountdownGoesOnWhenItsRowIsBoundAgain() {
        backend.state.add("colorfulRecords", JsonParser.parseString("""{"10001":{"501":{}}}"""))
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val page = TaskToBeInvolvedFragment.create("1", "photo")
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.defaultListView)
        idleUntil("the task") { list.adapter?.itemCount == 1 }
        list.rows()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        fun shown() = list.rows()[0].findViewById<View>(R.id.task_item).text(R.id.tvStatus)
        val counted = shown()
        list.adapter!!.notifyDataSetChanged()
        list.rows()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(counted, shown())
    }

    /** The older review page's share fetches the task's share content and opens the share sheet with it. */
    @Test
    fun theOlderReviewPageSharesTheTask() {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val page = TaskOnVerifyFragment.create("任务审核中")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals("任务审核中", page.requireView().findViewById<TextView>(R.id.tvDesc).text.toString())
        page.requireView().findViewById<TextView>(R.id.tvShare).performClick()
        idleUntil("the share sheet") { page.childFragmentManager.fragments.any { it is ShareDialogImpl } }
    }

    /** A taped task records in the foreground service from its start; submitting stops the tape, uploads it and sends its url with the answers. */
    @Test
    fun aTapedTaskRecordsUploadsAndSendsItsTape() {
        val store = startStore()
        try {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            ShadowAudioRecord.setSource(mic)
            val service = Robolectric.setupService(AudioRecorderService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, AudioRecorderService::class.java), service.onBind(Intent()))
            val detail = startTask("504")
            (ShadowDialog.getLatestDialog()).findViewById<TextView>(R.id.tvRight).performClick()
            fun list() = detail.findViewById<RecyclerView>(R.id.recyclerView)
            idleUntil("the items") { list()?.adapter?.itemCount == 2 }
            assertTrue(shadowOf(service).lastForegroundNotification != null)
            Thread.sleep(300)
            val rows = list().rows()
            typeInto(rows[0], "营业到晚上十点")
            rows[1].findViewById<TextView>(R.id.tvCommit).performClick()
            val record = { backend.state.getAsJsonObject("colorfulRecords").getAsJsonObject("10001").getAsJsonObject("504") }
            idleUntil("the answer sent") { record().has("recordingUrl") }
            val tape = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(record().get("recordingUrl").asString).build())
                .execute().body!!.bytes()
            assertEquals("RIFF", String(tape, 0, 4))
            assertTrue(tape.size > 44)
        } finally {
            ShadowAudioRecord.clearSource()
            store.stop()
        }
    }
    /** The older answer screen, over the task screen's questions: a photo taken for the item is uploaded and the answer sent. */
    @Test
    fun theOlderAnswerScreenSendsAPhotoAnswer() {
        val store = startStore()
        try {
            val detail = startTask("502")
            idleUntil("the questions") { detail.getContent().list?.size == 1 }
            val answers = TaskListFragment()
            detail.supportFragmentManager.beginTransaction().replace(R.id.flRoot, answers).commitNow()
            val rows = answers.requireView().findViewById<ViewGroup>(R.id.tdRecyclerView)
            assertEquals("记录货架陈列", answers.requireView().findViewById<TextView>(R.id.tvDetailTitle).text.toString())
            val tiles = rows.getChildAt(0).findViewById<ViewGroup>(R.id.tdContent)
            tiles.getChildAt(tiles.childCount - 1).performClick()
            val camera = shadowOf(detail).nextStartedActivityForResult.intent
            assertEquals(TakePhotoActivity::class.java.name, camera.component!!.className)
            val photo = File(detail.cacheDir, "shelf.jpg").apply { writeBytes(byteArrayOf(7, 7, 7)) }
            shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("key_intent_data", photo.path))
            rows.getChildAt(rows.childCount - 1).performClick()
            idleUntil("the answer sent") { ShadowToast.getTextOfLatestToast() == "回答成功" }
            val answer = backend.state.getAsJsonObject("colorfulRecords").getAsJsonObject("10001").getAsJsonObject("502")
                .get("answerContent").asString
            val url = Regex("""http://127\.0\.0\.1:8724/[^"]*-Q1-[^"]*""").find(answer)
            assertTrue(answer, url != null)
        } finally {
            store.stop()
        }
    }

    /** Items whose text opens a copy marker and never closes it show without the copy button, on the task screen and on the older answer screen. */
    @Test
    fun itemsWithAnUnclosedCopyMarkerShowWithoutTheCopyButton() {
        val questions = backend.state.getAsJsonArray("colorfulTasks")[1].asJsonObject.getAsJsonArray("questions")
        questions[0].asJsonObject.addProperty("content", "货架照片，编号见###右上角")
        questions.add(JsonParser.parseString("""{"id": "2", "content": "货架编号，见###标签", "type": "3"}"""))
        val detail = startTask("502")
        fun list() = detail.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the items") { list()?.adapter?.itemCount == 3 }
        assertEquals(listOf(View.GONE, View.GONE), list().rows().take(2).map { it.findViewById<View>(R.id.tvCopy).visibility })
        val answers = TaskListFragment()
        detail.supportFragmentManager.beginTransaction().replace(R.id.flRoot, answers).commitNow()
        val rows = answers.requireView().findViewById<ViewGroup>(R.id.tdRecyclerView)
        assertEquals(3, rows.childCount)
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.tvCopy).visibility)
    }

    /** A submission the server refuses (the task was sent from another phone) gives the submit button back. */
    @Test
    fun aRefusedSubmissionGivesTheSubmitButtonBack() {
        val detail = startTask("501")
        fun list() = detail.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the items") { list()?.adapter?.itemCount == 3 }
        typeInto(list().rows()[0], "星光超市")
        typeInto(list().rows()[1], "13912345678")
        backend.state.getAsJsonObject("colorfulRecords").getAsJsonObject("10001").getAsJsonObject("501").addProperty("reviewStatus", "1")
        val submit = list().rows()[2].findViewById<TextView>(R.id.tvCommit)
        submit.performClick()
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "任务已提交" }
        assertTrue(submit.isEnabled)
    }

    /** Follows the link of task [id], not yet taken by the seed user, and starts it from its description. */
    private fun startTask(id: String): TaskDetailActivity {
        backend.state.add("colorfulRecords", JsonParser.parseString("""{"10001":{"$id":{}}}"""))
        followLink("dorrinix://dorrinix?type=2&id=$id")
        val detail = open(nextScreen(), TaskDetailActivity::class.java)
        idleUntil("the description") { detail.findViewById<TextView>(R.id.tvCommit)?.text == "开始任务" }
        detail.findViewById<TextView>(R.id.tvCommit).performClick()
        return detail
    }
}
