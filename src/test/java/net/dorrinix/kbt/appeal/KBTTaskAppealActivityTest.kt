/*
 * Sends an appeal from the first unqualified row of task k2-01's results. It then opens the
 * results again to see the appeal reflected on that row.
 */
package net.dorrinix.kbt.appeal

import android.view.View
import android.widget.EditText
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.kbt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** An appeal sent from the unqualified tab is kept, and the tab shows it. */
@RunWith(RobolectricTestRunner::class)
class KBTTaskAppealActivityTest : AppealScreenTest() {

    @Test
    fun anAppealIsKeptAndShownOnTheFailedPoint() {
        open(pathKbtTaskResultWithParams.format("k2-01"))
        // Tab 1 is the unqualified tab; its first row carries the appeal button that starts the
        // appeal screen.
        rows(opened(KBTTaskResultDetailActivity::class.java), 1).row(R.id.tvAppeal).performClick()
        val appeal = opened(KBTTaskAppealActivity::class.java)
        appeal.findViewById<EditText>(R.id.etContent).setText("画面清楚，请复核")
        appeal.findViewById<View>(R.id.tvConfirm).performClick()
        // The appeal screen closes itself once the submission is accepted, and that is the signal
        // the request completed.
        idleUntil("the appeal sent") { appeal.isFinishing }
        assertEquals("申诉已提交", ShadowToast.getTextOfLatestToast())

        // A fresh route and a fresh screen, so what follows comes from data reloaded after the
        // appeal, not from the first screen's state.
        open(pathKbtTaskResultWithParams.format("k2-01"))
        val failed = rows(opened(KBTTaskResultDetailActivity::class.java), 1)
        assertEquals(View.VISIBLE, failed.row(R.id.tvAppealStatus).visibility)
        assertTrue("the appeal badge says something", failed.row(R.id.tvAppealStatus).text.isNotBlank())
        assertEquals(View.VISIBLE, failed.row(R.id.tvAppealGiveUp).visibility)
        // An appealed point shows its status and a give-up action in place of the appeal button.
        assertEquals(View.GONE, failed.row(R.id.tvAppeal).visibility)
    }
}
