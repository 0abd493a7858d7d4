package net.dorrinix.kbt.appeal

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.KBTMainActivity
import net.dorrinix.kbt.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The audit results of a completed task, and a failed point taken up again. */
@RunWith(RobolectricTestRunner::class)
class KBTTaskResultDetailActivityTest : AppealScreenTest() {

    @Test
    fun theResultsShowBothTabsAndRedoingAFailedPointReopensTheTask() {
        open("/kbt/task/result?taskId=k2-01")
        val screen = opened(KBTTaskResultDetailActivity::class.java)
        val passed = rows(screen, 0)
        assertEquals(1, passed.childCount)
        assertEquals("KJ0101", passed.row(R.id.tvName).text.toString())
        assertEquals("合格", passed.row(R.id.tvStatusStr).text.toString())
        assertEquals(View.GONE, passed.getChildAt(0).findViewById<View>(R.id.llOperation).visibility)
        val failed = rows(screen, 1)
        assertEquals("KJ0102", failed.row(R.id.tvName).text.toString())
        assertEquals("不合格", failed.row(R.id.tvStatusStr).text.toString())
        assertEquals(1 to 1, screen.successCount to screen.failedCount)

        failed.row(R.id.tvReStart).performClick()
        assertEquals("1", started(KBTMainActivity::class.java).getStringExtra("index"))
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        val counts = SZNet.create(KBTApi::class.java).giveHomeTaskPoint(paramsOf()).blockingFirst().data
        assertEquals(2 to 0, counts["toComplete"] to counts["completed"])
        // back on the results, the point retaken leaves the unqualified tab and its count
        screen.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
        screen.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        idleUntil("the emptied tab") { screen.failedCount == 0 }
        assertEquals(0, failed.adapter!!.itemCount)
    }
}
