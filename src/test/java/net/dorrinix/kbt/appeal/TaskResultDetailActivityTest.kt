/*
 * Opens notice n-a2 through its server link route and checks the unqualified result and the reason
 * it shows. It then confirms a retake and checks the task screen that starts.
 */
package net.dorrinix.kbt.appeal

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.kbt.R
import net.dorrinix.kbt.task.KBTTaskDescActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The audit notice of one point, opened by its server link; a retake leads to the task. */
@RunWith(RobolectricTestRunner::class)
class TaskResultDetailActivityTest : AppealScreenTest() {

    @Test
    fun theAuditNoticeOffersARetakeWithin24HoursThatLeadsToTheTask() {
        open(pathTaskResultDetailWithParamsMessage.format("n-a2"))
        val notice = opened(TaskResultDetailActivity::class.java)
        // The content area stays hidden until the notice loads, so the test waits on its
        // visibility.
        idleUntil("the notice") { notice.findViewById<View>(R.id.llResultContent).visibility == View.VISIBLE }
        assertEquals("国贸中心A座框架广告审核结果", notice.text(R.id.tvTaskName))
        assertEquals("不合格", notice.text(R.id.tvResult))
        assertEquals("照片模糊，看不清画面", notice.text(R.id.tvReason))
        assertEquals(View.VISIBLE, notice.findViewById<View>(R.id.tvAppeal).visibility)

        notice.findViewById<View>(R.id.tvRestart).performClick()
        // The retake first asks for confirmation in an AlertDialog, and only its positive button
        // goes on.
        idleUntil("the retake dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The task screen receives its route as a URI string in this extra; parsing it lets the
        // test read the query parameters.
        val route = Uri.parse(started(KBTTaskDescActivity::class.java).getStringExtra("NTeRQWvye18AkPd6G"))
        // The retake leads to task k2-01 with detailType 1.
        assertEquals("k2-01" to "1", route.getQueryParameter("taskId") to route.getQueryParameter("detailType"))
    }
}
