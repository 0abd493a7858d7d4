/*
 * Drives the debate screen and a post's reply thread through Robolectric against a backend that
 * each test instance starts and tearDown stops. Every test begins signed in as the seed user from
 * setUp. openPk opens debate p5 by its route and hands back the comment list. The list's context
 * then serves as the screen for the comment box and send button. Each post is checked in one of
 * three ways: by the toast it raises, by the rows the list later shows, or by reopening the debate
 * so the assertions read a freshly loaded screen rather than the edited one.
 */
package net.dorrinix.dorrinix.community

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.PKMatchDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.community.CommunityCommentSecondActivity
import net.dorrinix.dorrinix.ui.activity.home.community.PkCommentSecondActivity
import net.dorrinix.dorrinix.ui.activity.home.community.detail.CommunityDetailDiscussActivity
import net.dorrinix.kbt.latestDialog
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A PK debate; reply threads. */
@RunWith(RobolectricTestRunner::class)
class PkAndRepliesTest {
    /**
     * Started when JUnit builds the test instance, so every test gets its own backend, which
     * tearDown stops afterwards.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = enterCommunityAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /**
     * Each call opens the debate anew through its route, so a second call reloads everything from
     * the backend.
     */
    private fun openPk(): RecyclerView {
        val pk = follow("/main/pk?id=p5&fromHome=0", PKMatchDetailActivity::class.java)
        // Nothing is asserted until awaitRows has seen six rows, covering the debate itself and
        // its seeded comments.
        return pk.findViewById<RecyclerView>(R.id.idRecyclerView).awaitRows(6, "the debate and its comments")
    }

    /** A side is taken with a comment, a comment liked and replied to; all kept by the server. */
    @Test
    fun f5ASideIsTakenWithACommentAndCommentsAreLikedAndAnswered() {
        var list = openPk()
        // The list's context is the debate activity, so the shared comment box and send button are
        // looked up on it rather than on a row.
        val pk = list.context as PKMatchDetailActivity
        assertTrue(list.shows("要吃饱", "七分饱", "吃饱才有力气"))

        // Clicks the first row that carries the left side button, taking that side before any
        // comment is typed.
        list.rows().firstNotNullOf { it.findViewById<View>(R.id.tvLeftButton) }.performClick()
        // Sending with an empty box must be refused with a toast and post nothing.
        pk.findViewById<View>(R.id.tvSend).performClick()
        assertEquals("还没有填写评论", ShadowToast.getTextOfLatestToast())
        pk.findViewById<EditText>(R.id.etComment).setText("当然要吃饱")
        pk.findViewById<View>(R.id.tvSend).performClick()
        idleUntil("the side taken") { ShadowToast.getTextOfLatestToast() == "已支持正方" }

        // The row is found once and kept, so the like count below is read from the same view that
        // was clicked.
        val comment = list.rows().first { it.shows("吃饱才有力气") }
        comment.findViewById<View>(R.id.tvGood).performClick()
        idleUntil("the like") { comment.findViewById<TextView>(R.id.tvGood).text.toString() == "1" }
        // Tapping a comment's reply icon makes the next send a reply to that comment rather than a
        // new comment on the debate.
        comment.findViewById<View>(R.id.ivComment).performClick()
        pk.findViewById<EditText>(R.id.etComment).setText("七分饱更健康")
        pk.findViewById<View>(R.id.tvSend).performClick()
        idleUntil("the reply") { ShadowToast.getTextOfLatestToast() == "评论成功" }

        // Reopening proves the backend kept the side, the comment and the reply, and not just the
        // screen that showed them.
        list = openPk()
        assertTrue(list.shows("当然要吃饱", "七分饱更健康"))
        // Once a side is taken, its button is gone from the reloaded debate.
        assertEquals(View.GONE, list.rows().firstNotNullOf { it.findViewById<View>(R.id.tvLeftButton) }.visibility)
    }

    /** After a reply the debate's comments are reloaded from their first page. */
    @Test
    fun aReplyReloadsTheFirstPageOfComments() {
        val list = openPk()
        val pk = list.context as PKMatchDetailActivity
        list.rows().first { it.shows("吃饱才有力气") }.findViewById<View>(R.id.ivComment).performClick()
        pk.findViewById<EditText>(R.id.etComment).setText("七分饱更健康")
        pk.findViewById<View>(R.id.tvSend).performClick()
        // The same list shows both the old comment and the reply without being reopened, so the
        // comments were fetched again after the reply.
        idleUntil("the reloaded comments") { list.shows("吃饱才有力气", "七分饱更健康") }
    }

    /** A post's reply thread opens from its replies and takes a new reply. */
    @Test
    fun f6AReplyThreadShowsItsRepliesAndTakesANewOne() {
        // Opens post p1 by its deep link and keeps the comment list from the pair openPost
        // returns.
        val list = openPost("dorrinix://dorrinix?type=27&id=p1", CommunityDetailDiscussActivity::class.java, "周末去哪儿玩？", 5).second
        // Clicks the first view in any row showing the reply count label, which leads into that
        // comment's thread.
        list.rows().flatMap { it.withText("共 1 条回复 >") }.first().performClick()
        val thread = openNext(CommunityCommentSecondActivity::class.java)
        // The thread's replies sit in a dialog sheet, so the list is looked up on the latest
        // dialog rather than on the activity.
        val sheet = ShadowDialog.getLatestDialog()
        val replies = sheet.findViewById<RecyclerView>(R.id.idRecyclerView)
        idleUntil("the thread") { replies.shows("去郊外爬山吧", "同去") }

        // flComment opens a second dialog for typing, which latestDialog then returns in place of
        // the sheet.
        sheet.findViewById<View>(R.id.flComment).performClick()
        val input = latestDialog()
        input.findViewById<EditText>(R.id.etComment).setText("带上我")
        input.findViewById<View>(R.id.tvSend).performClick()
        idleUntil("the new reply") { replies.shows("带上我") }
        // Posting from the input dialog must leave the thread screen open.
        assertTrue(!thread.isFinishing)
    }
}
