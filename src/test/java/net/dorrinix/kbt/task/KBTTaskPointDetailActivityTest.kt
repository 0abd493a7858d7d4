/*
 * Checks the points screen of a booked task, including the flag on a point whose progress is saved
 * on this device. Before the screen opens, the test writes a progress row into the local database.
 * It then checks that the list shows one header row and one row per point, that only the saved
 * point is flagged, and that tapping the first point opens the content screen with that point's
 * name and the task's point list.
 */
package net.dorrinix.kbt.task

import net.dorrinix.dorrinix.nextScreen
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.cache.db.entity.KBTTaskProgressEntity
import net.dorrinix.baseui.view.SZProgressView
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.R
import net.dorrinix.kbt.app
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.domain.KBTPointListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A booked task's points with their progress, the locally cached one flagged, opening one to execute it. */
@RunWith(RobolectricTestRunner::class)
class KBTTaskPointDetailActivityTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun thePointsShowTheirProgressAndOneOpensForExecution() {
        // the content screen left "2单元" answered to its end on this device
        AppCache.getInstance().dbManager.kbtDao.updateTaskProgress(KBTTaskProgressEntity().apply {
            // The saved row gives a percent of 99, yet the rows below still read 0%. So the local
            // row only decides the flag, not the progress shown.
            taskId = "k1-01"; pointId = "2单元"; repeatPointId = "k1-01-3"; percent = "99"
        })
        val screen = openRoute("/kbt/task/point?taskId=k1-01&type=0&detailType=1&tapSwitch=1&",
            KBTTaskPointDetailActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Three adapter items and three laid-out children are needed: the header at position 0 and
        // the two points at 1 and 2. The getChildAt calls below index the list in that order.
        idleUntil("the head and both points") { list.adapter!!.itemCount == 3 && list.childCount == 3 }
        assertEquals("投放信息", screen.titleBar.title)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llBottom).visibility)
        assertEquals("电梯框架海报", list.getChildAt(0).findViewById<TextView>(R.id.tvMediaType).text.toString())
        assertEquals("阳光花园1号楼", list.getChildAt(0).findViewById<TextView>(R.id.tvBuilding).text.toString())
        val rows = (1..2).map { list.getChildAt(it) }
        // Both point rows show 0% in text and in the bar, whatever percent the local row holds.
        assertEquals(listOf("0%", "0%"), rows.map { it.findViewById<TextView>(R.id.tvProgress).text.toString() })
        assertEquals(0f, rows[0].findViewById<SZProgressView>(R.id.progress).getPercent())
        // The first point, which the click below names 1单元, has no flag. The second point has one.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.ivLocalFlag).visibility })

        // Tapping a point row opens the content screen. The intent carries the task, its type, the
        // point's name, needRecord set to true and the task's point list.
        rows[0].performClick()
        val next = nextScreen()
        assertEquals(KBTTaskContentDetailActivity::class.java.name, next.component!!.className)
        assertEquals("k1-01", next.getStringExtra("taskId"))
        assertEquals("0", next.getStringExtra("type"))
        assertEquals("1单元", next.getStringExtra("pointName"))
        assertEquals(true, next.getBooleanExtra("needRecord", false))
        // The list passed on holds pointId and terminalId pairs in order, k1-01-1 then k1-01-2.
        // The repeatPointId k1-01-3 from the saved row is not among them.
        assertEquals(listOf("k1-01-1" to "DT0101", "k1-01-2" to "DT0102"),
            next.getParcelableArrayListExtra<KBTPointListItem>("pointList")!!.map { it.pointId to it.terminalId })
    }
}
