/*
 * Tests the message centre against a local backend, with the seed user entered before each test
 * and the backend stopped after it. A system-message link opens the message screen with its pager
 * on the platform list. The test then switches to my messages and, through the backend, checks
 * that listing them clears the unread count.
 */
package net.dorrinix.dorrinix.money

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.my.MedalActivity
import net.dorrinix.dorrinix.ui.activity.message.MessageActivity
import net.dorrinix.dorrinix.ui.view.TDViewPager
import net.dorrinix.kbt.app
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.open
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The message centre, its two lists, a message opening its link, and the unread count going down. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts its own backend and
     * stops it in tearDown.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /**
     * Asks the backend, as the seed user, for the unread summary and reads data.personCount. The
     * test expects 1 before my messages are listed and 0 after.
     */
    private fun unread() = backend.ask("/app/home/msg/unreadMsg")["data"].asJsonObject["personCount"].asInt

    /** A system-message link opens the platform list; my messages are read once listed, and one opens its link. */
    @Test
    fun theMessageCentreListsAndOpensMessages() {
        // The full backend response is the assertion message, so a failure shows what the server
        // actually sent.
        assertEquals(backend.ask("/app/home/msg/unreadMsg").toString(), 1, unread())
        openLink("dorrinix://dorrinix?type=41")
        val centre = open(nextScreen(), MessageActivity::class.java)
        val pager = centre.findViewById<TDViewPager>(R.id.tdViewPager)
        // Item 1 of the pager is the platform list, where the link is expected to land.
        assertEquals(1, pager.currentItem)
        idleUntil("the platform messages") { centre.viewWithText("版本更新") != null }
        pager.currentItem = 0
        idleUntil("my messages") { centre.viewWithText("问卷审核通过") != null }
        // This is checked only after the my-messages rows have appeared, because the read state
        // follows from listing them.
        assertEquals(0, unread())
        centre.viewWithText("问卷审核通过")!!.performClick()
        // Tapping a message opens the screen named in its link, read from the started-activity
        // queue.
        assertEquals(MedalActivity::class.java.name, nextScreen().component!!.className)
    }
}
