/*
 * Checks the first tab of the KBT home, which lists the primary tasks. The user is located first,
 * then the test waits until the tab's list has its rows. A locked task opens a code dialog, and
 * the right code leads straight to its sub-task list.
 */
package net.dorrinix.kbt

import net.dorrinix.dorrinix.nextScreen
import android.widget.EditText
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.main.KBTSubTaskListActivity
import net.dorrinix.kbt.main.fragment.KBTMainTaskFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The primary tasks on the home's first tab; a locked one is unlocked with its invite code. */
@RunWith(RobolectricTestRunner::class)
class KBTMainTaskFragmentTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aLockedPrimaryTaskIsUnlockedWithItsInviteCodeAndOpensItsSubTasks() {
        val list = openKbtHomeAndLocate().listOf(KBTMainTaskFragment::class.java)
        // Three primary tasks come from the backend, and the list fills asynchronously.
        idleUntil("the primary tasks") { list.adapter!!.itemCount == 3 }
        val rows = list.rows()
        assertEquals(listOf("社区电梯海报监播", "写字楼框架广告巡检", "商场灯箱广告监播"), rows.map { it.text(R.id.tvTitle) })
        assertEquals("2024.07.01-2024.07.31", rows[2].text(R.id.tvTime))

        // Row 2 is the locked task, so tapping it asks for a code instead of navigating.
        rows[2].performClick()
        val dialog = latestDialog()
        // Only the text is set and no button is pressed, so entering the code alone must start the
        // check and the navigation.
        dialog.findViewById<EditText>(R.id.et_code).setText("8080")
        val sub = nextScreen()
        assertEquals(KBTSubTaskListActivity::class.java.name, sub.component!!.className)
        assertEquals("k3", sub.routeValue("taskId"))
        // Once the code is accepted, the dialog closes by itself.
        assertFalse(dialog.isShowing)
    }
}
