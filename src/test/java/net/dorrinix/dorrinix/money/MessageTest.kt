package net.dorrinix.dorrinix.money

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.my.MedalActivity
import net.dorrinix.dorrinix.ui.activity.message.MessageActivity
import net.dorrinix.dorrinix.ui.activity.message.MessagePlatFormFragment
import net.dorrinix.dorrinix.ui.view.TDViewPager
import net.dorrinix.kbt.app
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.open
import net.dorrinix.stubs.backend.QuestionRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The message centre, its two lists, a message opening its link, and the unread count going down. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    private fun unread() = backend.ask("/app/home/msg/unreadMsg")["data"].asJsonObject["personCount"].asInt

    /** A system-message link opens the platform list; my messages are read once listed, and one opens its link. */
    @Test
    fun theMessageCentreListsAndOpensMessages() {
        assertEquals(backend.ask("/app/home/msg/unreadMsg").toString(), 1, unread())
        openLink("dorrinix://dorrinix?type=41")
        val centre = open(nextScreen(), MessageActivity::class.java)
        val pager = centre.findViewById<TDViewPager>(R.id.tdViewPager)
        assertEquals(1, pager.currentItem)
        idleUntil("the platform messages") { centre.viewWithText("版本更新") != null }
        pager.currentItem = 0
        idleUntil("my messages") { centre.viewWithText("问卷审核通过") != null }
        assertEquals(0, unread())
        centre.viewWithText("问卷审核通过")!!.performClick()
        assertEquals(MedalActivity::class.java.name, nextScreen().component!!.className)
    }

    /** A refused load-more asks for its page again and a refused pull stops; an empty pull clears the list, and the empty view goes once messages come. */
    @Test
    fun thePlatformListRetriesRefusedPagesAndClearsOnAnEmptyPull() {
        val messages = backend.state.getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("messages")
        val seeded = messages.deepCopy()
        for (i in 1..10) messages.add(JsonParser.parseString("""{"kind": "plat", "read": true, "title": "公告$i", "mpContent": "内容$i"}"""))
        openLink("dorrinix://dorrinix?type=41")
        val centre = open(nextScreen(), MessageActivity::class.java)
        val page = centre.supportFragmentManager.fragments.filterIsInstance<MessagePlatFormFragment>().single { it.arguments?.getString("key_intent_data") == "0" }
        val pull = page.requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh)
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the first page") { rows.adapter!!.itemCount == 10 }

        QuestionRoutes.configure(backend, "downPath", "/app/home/msg/platformMsgList")
        page.onLoadMore(pull)
        idleUntil("the refused load-more") { ShadowToast.getTextOfLatestToast() == "服务繁忙，请稍后再试" }
        QuestionRoutes.configure(backend, "downPath", "")
        page.onLoadMore(pull)
        idleUntil("the second page") { rows.adapter!!.itemCount == 11 }

        QuestionRoutes.configure(backend, "downPath", "/app/home/msg/platformMsgList")
        ShadowToast.reset()
        assertTrue(pull.autoRefresh())
        idleUntil("the refused pull") { ShadowToast.getTextOfLatestToast() == "服务繁忙，请稍后再试" }
        QuestionRoutes.configure(backend, "downPath", "")
        while (messages.size() > 0) messages.remove(0)
        assertTrue(pull.autoRefresh())
        idleUntil("the list cleared") { rows.adapter!!.itemCount == 0 }
        messages.addAll(seeded)
        assertTrue(pull.autoRefresh())
        idleUntil("the message") { rows.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.emptyView).visibility)
    }
}
