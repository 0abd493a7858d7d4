/*
 * Opens each kind of circle post by its link through openPost and checks what the page lists and
 * how it responds: likes and comments on a discussion, a vote cast once, and a question post's
 * survey link. openPost waits for the given row count, so each count passed must match what the
 * backend serves.
 */
package net.dorrinix.dorrinix.community

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.community.detail.CommunityDetailDiscussActivity
import net.dorrinix.dorrinix.ui.activity.home.community.detail.CommunityDetailQuestionActivity
import net.dorrinix.dorrinix.ui.activity.home.community.detail.CommunityDetailVoteActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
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
import org.robolectric.shadows.ShadowToast

/** The circle's posts, each opened by its link. */
@RunWith(RobolectricTestRunner::class)
class CommunityPostTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterCommunityAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /** A discussion shows its comments with their replies; a like and a comment are kept by the server. */
    @Test
    fun f2ADiscussionIsReadLikedAndCommented() {
        // There are five rows here: the post, its page, and its comments with replies.
        val (post, list) = openPost("dorrinix://dorrinix?type=27&id=p1", CommunityDetailDiscussActivity::class.java, "周末去哪儿玩？", 5)
        assertTrue(list.shows("周末去哪儿玩？", "去郊外爬山吧", "同去"))

        // Row 2 is the first comment, after the post and its page.
        list.rows()[2].findViewById<View>(R.id.llClickGood).performClick()
        idleUntil("the like") { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        assertEquals("1", list.rows()[2].findViewById<android.widget.TextView>(R.id.tvGood).text.toString())

        post.findViewById<View>(R.id.rlComment).performClick()
        // The comment box is a dialog, read as the latest one shown.
        val input = latestDialog()
        input.findViewById<EditText>(R.id.etComment).setText("我也想去")
        input.findViewById<View>(R.id.tvSend).performClick()
        idleUntil("the new comment") { ShadowToast.getTextOfLatestToast() == "评论成功" }
        // Reopening the post reloads it from the server, so a sixth row and a like count of 1 show
        // that both changes were kept.
        val again = openPost("dorrinix://dorrinix?type=27&id=p1", CommunityDetailDiscussActivity::class.java, "周末去哪儿玩？", 6).second
        assertTrue(again.shows("我也想去"))
        assertEquals("1", again.rows()[2].findViewById<android.widget.TextView>(R.id.tvGood).text.toString())
    }

    /** A vote is cast once and then shows its results. */
    @Test
    fun f3AVoteIsCastThenShowsItsResults() {
        val (_, list) = openPost("dorrinix://dorrinix?type=28&id=p4", CommunityDetailVoteActivity::class.java, "你最常吃的早餐？", 5)
        // The id picks the submit view among views with the same label. Submitting with no option
        // chosen must only show a toast.
        list.withText("投票").first { it.id == R.id.tvSubmit }.performClick()
        assertEquals("请选择投票", ShadowToast.getTextOfLatestToast())

        // The option's label may not take taps itself, so tap climbs to the nearest clickable
        // parent.
        list.withText("包子").first().tap()
        list.withText("投票").first { it.id == R.id.tvSubmit }.performClick()
        idleUntil("the results") { list.withText("已参与").isNotEmpty() }
        // One vote gives one count for the chosen option and zero for another.
        assertTrue(list.allTexts().containsAll(listOf("1票", "0票")))
    }

    /** A question post opens its survey. */
    @Test
    fun f4AQuestionPostOpensItsSurvey() {
        val (_, list) = openPost("dorrinix://dorrinix?type=29&id=p3", CommunityDetailQuestionActivity::class.java, "早餐要不要吃饱？", 4)
        list.withText("立即参与").first().performClick()
        val survey = nextScreen()
        assertEquals(QuestionDetailActivity::class.java.name, survey.className())
        assertEquals("https://survey.example/s1", survey.getStringExtra("key_intent_data_str"))
    }
}
