/*
 * Covers the to-complete and completed tabs of the KBT home. Both go through a shared batch step:
 * enter management mode, select every row, run the action, then confirm the dialog. After each
 * action the test waits for two things, the list emptying and the tab count dropping, because both
 * update asynchronously.
 */
package net.dorrinix.kbt

import net.dorrinix.dorrinix.nextScreen
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.appeal.KBTTaskResultDetailActivity
import net.dorrinix.kbt.main.fragment.KBTMainCompleteFragment
import net.dorrinix.kbt.main.fragment.KBTMainTobeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My tasks by state on the home's tabs: one to complete is given up, a completed one's result opened and then deleted. */
@RunWith(RobolectricTestRunner::class)
class KBTMyTasksTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /** Picks the listed tasks in batch mode ("管理") and confirms the batch action. */
    private fun batch(home: KBTMainActivity, list: RecyclerView, action: String) {
        // The "管理" button must be unique in the window, or single() fails.
        home.window.decorView.withText("管理").single().performClick()
        // Tapping every laid-out row selects all of them. Rows beyond the measured height would
        // not be selected.
        list.rows().forEach { it.performClick() }
        // The action label may exist in several views, but exactly one must be visible.
        home.window.decorView.withText(action).single { it.isShown }.performClick()
        confirmLatestDialog()
    }

    @Test
    fun aTaskToCompleteIsGivenUpAndACompletedOneOpensItsResultAndIsDeleted() {
        val home = openKbtHomeAndLocate()
        // Wait for the count before opening the tab, so the list is known to have loaded.
        idleUntil("the counts") { home.tabs().texts()[1] == "待完成(1)" }

        // Tab 1 is the to-complete tab and tab 3 the completed tab.
        home.tabs().getChildAt(1).performClick()
        val toComplete = home.listOf(KBTMainTobeFragment::class.java)
        idleUntil("the tasks to complete") { toComplete.adapter!!.itemCount == 1 }
        assertEquals("阳光花园1号楼电梯海报", toComplete.rows().single().text(R.id.tvTitle))
        batch(home, toComplete, "放弃任务")
        idleUntil("the task given up") { toComplete.adapter!!.itemCount == 0 && home.tabs().texts()[1] == "待完成(0)" }

        home.tabs().getChildAt(3).performClick()
        val completed = home.listOf(KBTMainCompleteFragment::class.java)
        idleUntil("the completed tasks") { completed.adapter!!.itemCount == 1 }
        val row = completed.rows().single()
        // Worked example: 2 points were uploaded and 1 passed, so the status shows 1 of 2, which
        // is 50%.
        assertEquals("共上传2点位,1合格,1不合格", row.text(R.id.tvMsg))
        assertEquals("50%合格", row.text(R.id.tvStatus))
        row.performClick()
        val result = nextScreen()
        assertEquals(KBTTaskResultDetailActivity::class.java.name, result.component!!.className)
        // The task id is read from the route link's query or from an extra, whichever the intent
        // carries.
        assertEquals("k2-01", result.routeValue("taskId"))

        batch(home, completed, "批量删除")
        // Deleting must also bring the completed count back to zero.
        idleUntil("the task deleted") { completed.adapter!!.itemCount == 0 && home.tabs().texts()[3] == "已完成(0)" }
    }
}
