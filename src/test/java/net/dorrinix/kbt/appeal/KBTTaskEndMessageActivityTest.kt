/*
 * Opens the closed-task notice nc1 and checks its uploaded, passed and failed counts. It then
 * follows the notice's detail link to the results screen.
 */
package net.dorrinix.kbt.appeal

import android.view.View
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.kbt.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The closed-task notice tallies the user's points and opens the task's results. */
@RunWith(RobolectricTestRunner::class)
class KBTTaskEndMessageActivityTest : AppealScreenTest() {

    @Test
    fun theClosedTaskNoticeTalliesThePointsAndOpensTheResults() {
        open(pathKbtTaskCloseWithParams.format("nc1"))
        val notice = opened(KBTTaskEndMessageActivity::class.java)
        // The counts arrive asynchronously; an empty upload count means the tally is not shown
        // yet.
        idleUntil("the tally") { notice.text(R.id.tvUploadCount).isNotEmpty() }
        // Two uploaded points split into one passed and one failed, matching KJ0101 and KJ0102 of
        // the task.
        assertEquals(listOf("2", "1", "1"), listOf(R.id.tvUploadCount, R.id.tvSuccessCount, R.id.tvFailedCount).map { notice.text(it) })

        notice.findViewById<View>(R.id.tvDetail).performClick()
        val results = opened(KBTTaskResultDetailActivity::class.java)
        // The failed tab lists KJ0102, the unqualified point.
        assertEquals("KJ0102", rows(results, 1).row(R.id.tvName).text.toString())
    }
}
