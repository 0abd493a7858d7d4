/*
 * Opens a primary task's sub-task list through the router, the same way the first tab does. The
 * cached location stands in for the one the home would have saved. Without it the distances in the
 * list would have no origin. One sub-task is reserved, which switches its button and shows a
 * confirm dialog leading to its description. Then batch mode is entered and its confirm label is
 * checked.
 */
package net.dorrinix.kbt

import net.dorrinix.dorrinix.nextScreen
import com.alibaba.android.arouter.launcher.ARouter
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.main.KBTSubTaskListActivity
import net.dorrinix.kbt.task.KBTTaskDescActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sub-tasks of a primary task; one is reserved; the batch reserve button. */
@RunWith(RobolectricTestRunner::class)
class KBTSubTaskListActivityTest {
    private val backend = startBackend()

    @Before
    fun setUp() {
        enterKbtAsSeedUser()
        // where the KBT home located the user
        AppCache.getInstance().saveKBTLocationInfo(39.9087, 116.4605, "阳光花园1号楼")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theSubTasksOfAPrimaryTaskShowAndOneIsReserved() {
        // as the primary-task tab opens it
        ARouter.getInstance().build("/kbt/main/task").withString("taskId", "k1").navigation()
        // open fails at once if the router started any screen other than the sub-task list.
        val screen = open(nextScreen(), KBTSubTaskListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Three sub-tasks load asynchronously for task k1.
        idleUntil("the sub-tasks") { list.adapter!!.itemCount == 3 }
        var rows = list.rows()
        assertEquals(listOf("阳光花园1号楼电梯海报", "阳光花园5号楼电梯海报", "望京花园电梯海报"), rows.map { it.text(R.id.tvTitle) })
        // The first sub-task is already the user's, so it offers to do the task rather than to
        // reserve it.
        assertEquals(listOf("做任务", "预订", "预订"), rows.map { it.text(R.id.tvGet) })
        // The distance is measured from the cached location to the second sub-task.
        assertEquals("0.1", rows[1].text(R.id.tvDistance))

        rows[1].findViewById<android.view.View>(R.id.tvGet).performClick()
        // Reserving is a backend call, so the test waits until its confirm dialog exists.
        idleUntil("the reservation") { latestDialog().findViewById<android.view.View>(R.id.tvConfirm) != null }
        // The row relabels after reserving and before the dialog is confirmed.
        assertEquals("做任务", list.rows()[1].text(R.id.tvGet))
        latestDialog().findViewById<android.view.View>(R.id.tvConfirm).performClick()
        val desc = nextScreen()
        assertEquals(KBTTaskDescActivity::class.java.name, desc.component!!.className)
        assertEquals("k1-02", desc.routeValue("taskId"))
        // The description screen is opened with detail type 1 after a reservation.
        assertEquals("1", desc.routeValue("detailType"))

        // batch reserve: its confirm button says what it does
        screen.window.decorView.withText("批量预订").single().performClick()
        assertEquals("预订任务", screen.window.decorView.text(R.id.tvConfirmChoose))
    }
}
