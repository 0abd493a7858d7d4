/*
 * Drives the help centre and the feedback form against a per-test backend and store server.
 * openHelp starts HelpUserActivity from a host activity with "0" and waits until both a help
 * question and a feedback entry show. The tests then open an answer and a conversation, pressing
 * back each time to return to the list. The feedback tests pick a screenshot through the album and
 * check that the sent feedback reaches the backend with the expected image URL prefix.
 */
package net.dorrinix.dorrinix.my

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.startStore
import net.dorrinix.dorrinix.ui.activity.home.my.AdviceActivity
import net.dorrinix.dorrinix.ui.activity.home.my.HelpUserActivity
import net.dorrinix.kbt.app
import net.dorrinix.kbt.latestDialog
import net.dorrinix.kbt.open
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The help centre, its answers and my feedback's replies; feedback sent with a screenshot. */
@RunWith(RobolectricTestRunner::class)
class HelpTest {
    private val backend = startBackend()
    private val store = startStore()

    @Before
    fun setUp() = enterAsSeedUser()

    @After
    fun tearDown() {
        backend.stop()
        store.stop()
    }

    private fun openHelp(): HelpUserActivity {
        // start is given a host activity, and the resulting intent is taken from the
        // started-activity queue on the next line.
        HelpUserActivity.start(host(), "0")
        val help = open(nextScreen(), HelpUserActivity::class.java)
        // The list loads asynchronously, so both the question and the feedback entry must be shown
        // before the help screen is returned.
        idleUntil("the help centre") { help.shown("金币多久到账？").isNotEmpty() && help.shown("金币没有到账").isNotEmpty() }
        return help
    }

    @Test
    fun anAnswerIsMarkedHelpfulAndMyFeedbackShowsItsReply() {
        val help = openHelp()
        // The category 金币与提现 and the 新回复 mark each appear exactly once.
        assertEquals(1, help.shown("金币与提现").size)
        assertEquals(1, help.shown("新回复").size)

        (help.shown("金币多久到账？").single().parent as View).performClick()
        // Tapping the question row shows its answer in tvAnswer.
        assertEquals("问卷审核通过后金币即到账", help.text(R.id.tvAnswer))
        help.findViewById<View>(R.id.tvResolved).performClick()
        idleUntil("the thanks") { latestToast() == "感谢您的反馈" }

        // Back returns from the answer to the list, where the feedback entry can be found again.
        help.onBackPressed()
        // The tap goes to the row found through tvStatus from the entry's text.
        help.shown("金币没有到账").single().rowWith(R.id.tvStatus).performClick()
        idleUntil("the conversation") { help.shown("问卷审核通过后金币即到账").isNotEmpty() }
        // After the conversation is opened, the server lists the feedback with the status string
        // 已回复.
        assertEquals("已回复", backendData("/app/center/help/getMultiFeedbackList")["data"].asJsonObject["list"].asJsonArray[0].asJsonObject["statusStr"].asString)

        help.onBackPressed()
        help.findViewById<View>(R.id.tvAddGroup).performClick()
        // The group button shows a dialog that holds 客服小助手.
        idleUntil("the group") { latestDialog().window!!.decorView.withText("客服小助手").isNotEmpty() }
    }

    @Test
    fun feedbackWithAScreenshotIsSentOnceAndItsEmptyContentRefused() {
        AdviceActivity.start(host())
        val advice = open(nextScreen(), AdviceActivity::class.java)
        // The form counts as ready once etPhoneNum has been filled in.
        idleUntil("the feedback types") { advice.findViewById<EditText>(R.id.etPhoneNum).text.isNotEmpty() }
        advice.findViewById<View>(R.id.tvCommit).performClick()
        // Empty content is refused with a toast at once, before the type or screenshot is set.
        assertEquals("请输入反馈内容", latestToast())

        advice.findViewById<EditText>(R.id.etContent).setText("提现一直没有到账")
        advice.findViewById<View>(R.id.rlType).performClick()
        // The type picker is a popup, and 金币问题 is picked from it.
        idleUntil("the types") { latestPopupShows("金币问题") }
        clickInLatestPopup("金币问题")
        advice.findViewById<View>(R.id.idTemp).performClick()
        chooseInLatestDialog(0)
        advice.pickFromAlbum("shot.png")
        advice.findViewById<View>(R.id.tvCommit).performClick()
        // The list grows from one feedback to two, and the new one is read back by the id fb2.
        idleUntil("the sent feedback") { backendData("/app/center/help/getMultiFeedbackList")["data"].asJsonObject["list"].asJsonArray.size() == 2 }
        val sent = backendData("/app/center/help/getMultiFeedbackInfo", "feedbackId" to "fb2")["data"].asJsonObject["feedbackQuestionDto"].asJsonObject
        assertEquals("提现一直没有到账", sent["content"].asString)
        // The screenshot was uploaded, so its stored address starts with the local URL the test
        // expects.
        assertTrue(sent["imageListBySplit"].asString.startsWith("http://127.0.0.1:8724/"))
        idleUntil("the success page") { advice.shown("提交成功").isNotEmpty() }
        advice.findViewById<View>(R.id.tvApply).performClick()
        // The success page's tvApply finishes the form with true under key_intent_data.
        assertTrue(advice.isFinishing && advice.result()!!.getBooleanExtra("key_intent_data", false))
    }

    /** A screenshot picked from the album leaves one add button after it. */
    @Test
    fun aPickedScreenshotLeavesOneAddButton() {
        AdviceActivity.start(host())
        val advice = open(nextScreen(), AdviceActivity::class.java)
        advice.findViewById<View>(R.id.idTemp).performClick()
        chooseInLatestDialog(0)
        advice.pickFromAlbum("shot.png")
        val row = advice.findViewById<ViewGroup>(R.id.tdExample)
        // Counts the children that carry the add-button id idTemp; after one picked image, exactly
        // one remains.
        assertEquals(1, (0 until row.childCount).count { row.getChildAt(it).id == R.id.idTemp })
    }
}
