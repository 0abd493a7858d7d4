/*
 * Tests the article area, an article page, and the notification-opened pushes that lead to
 * ContentActivity, each as the seed user with a fresh backend. Screens are reached through follow
 * by link or through openNext from the last started intent. Every wait polls with idleUntil until
 * the views show the expected text.
 */
package net.dorrinix.dorrinix.community

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.receiver.JPushReceiver
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.ContentActivity
import net.dorrinix.dorrinix.ui.activity.home.area.AreaFragment
import net.dorrinix.dorrinix.ui.activity.home.area.MainAreaActivity
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.text
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The article area; an article, and the pushes that open ContentActivity. */
@RunWith(RobolectricTestRunner::class)
class AreaTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterCommunityAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /**
     * Searches each top fragment's child and parent managers, since category pages may sit at
     * either level. A fragment whose view is null is not laid out yet and is passed over.
     */
    private fun MainAreaActivity.firstPage(): RecyclerView {
        var page: AreaFragment? = null
        idleUntil("the first category") {
            page = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it.parentFragmentManager.fragments }
                .filterIsInstance<AreaFragment>().firstOrNull { it.view != null }
            page != null
        }
        return page!!.requireView().findViewById(R.id.tdRecyclerView)
    }

    /** A category lists its articles, an article is liked, a search finds others. */
    @Test
    fun f7TheAreaListsLikesAndSearchesArticles() {
        val area = follow("dorrinix://dorrinix?type=30", MainAreaActivity::class.java)
        val list = area.firstPage().awaitRows(2, "the articles")
        assertTrue(list.shows("春季出游指南", "家庭收纳小技巧"))

        list.rows()[0].findViewById<View>(R.id.llClickGood).performClick()
        idleUntil("the like") {
            // Rebinding the rows on each poll makes the count redraw from the adapter's current
            // data.
            list.adapter!!.notifyDataSetChanged()
            list.rows()[0].findViewById<android.widget.TextView>(R.id.tvGood).text.toString() == "1"
        }
        // A second area opened from the same link loads the list anew, so a count of 1 here shows
        // the like was kept and not only drawn.
        val again = follow("dorrinix://dorrinix?type=30", MainAreaActivity::class.java).firstPage().awaitRows(2, "the articles again")
        assertEquals("1", again.rows()[0].findViewById<android.widget.TextView>(R.id.tvGood).text.toString())

        // The cover is tapped first to reach the search input. Typing alone then drives the
        // search, and exactly one result is expected for this query.
        area.findViewById<View>(R.id.llCover).performClick()
        area.findViewById<EditText>(R.id.etInput).setText("早餐")
        idleUntil("the search") { list.shows("早餐怎么吃更健康") }
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** An article opened from the list shows its comments, takes likes on itself and a comment, and takes a new comment. */
    @Test
    fun f8AnArticleIsReadAndCommented() {
        val area = follow("dorrinix://dorrinix?type=30", MainAreaActivity::class.java)
        area.firstPage().awaitRows(2, "the articles").rows()[0].performClick()
        val article = openNext(ContentActivity::class.java)
        val list = article.findViewById<RecyclerView>(R.id.tdRecyclerView)
        idleUntil("the article") { list.shows("春季出游指南") }
        // The article body is a web page; its load is ended by hand before the comments are waited
        // for.
        finishPages(list)
        idleUntil("the comments") { list.shows("收藏了") }
        // The head row is the one with the centre like icon. Tapping its like twice checks the
        // count going to 1 and back to 0.
        val head = list.rows().first { it.findViewById<View>(R.id.ivGoodCenter) != null }
        head.findViewById<View>(R.id.llClickGood).performClick()
        idleUntil("the article's like") { head.text(R.id.tvGood) == "1" }
        head.findViewById<View>(R.id.llClickGood).performClick()
        idleUntil("the article's like taken back") { head.text(R.id.tvGood) == "0" }
        val comment = list.rows().first { it.shows("收藏了") }
        comment.findViewById<View>(R.id.llClickGood).performClick()
        idleUntil("the comment's like") { comment.text(R.id.tvGood) == "1" }

        // Sending with no text is expected only to show the empty-comment toast.
        article.findViewById<View>(R.id.tvSend).performClick()
        assertEquals("还没有填写评论", ShadowToast.getTextOfLatestToast())
        article.findViewById<EditText>(R.id.etComment).setText("很实用")
        article.findViewById<View>(R.id.tvSend).performClick()
        idleUntil("the new comment") { list.shows("很实用") }
        assertTrue(ShadowToast.shownToastCount() > 0)
    }

    /** The pushes that open ContentActivity: an article (type 11), a channel's surveys (type 7, code "2"). */
    @Test
    fun f8PushesOpenAnArticleOrAChannelsSurveys() {
        val app = RuntimeEnvironment.getApplication()
        // Builds the intent JPush delivers when a notification is opened and hands it straight to
        // the receiver, with the payload JSON in the extra.
        fun push(payload: String) = JPushReceiver().onReceive(app, Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
            .putExtra("cn.jpush.android.EXTRA", payload))
        push("""{"type":"11","articleId":"a3"}""")
        val article = openNext(ContentActivity::class.java)
        idleUntil("the article") { article.findViewById<RecyclerView>(R.id.tdRecyclerView).shows("早餐怎么吃更健康") }

        push("""{"type":"7","surveyChanel":"c1"}""")
        val surveys = openNext(ContentActivity::class.java)
        idleUntil("the channel's surveys") { surveys.window.decorView.shows("城市公园满意度", "网购退货体验") }
    }
}
