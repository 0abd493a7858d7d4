/*
 * Opens the renewal notice nr1 by its route and checks the rows it builds in llContent. There is
 * one row per changed field, each with a title and the field's values before and after.
 */
package net.dorrinix.kbt.appeal

import android.widget.LinearLayout
import android.widget.TextView
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.kbt.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The renewal notice lists each changed field, before and after. */
@RunWith(RobolectricTestRunner::class)
class KBTTaskEditMessageActivityTest : AppealScreenTest() {

    @Test
    fun theRenewalNoticeListsEachChangedField() {
        open(pathEditMessageWithParams.format("nr1"))
        val notice = opened(KBTTaskEditMessageActivity::class.java)
        val fields = notice.findViewById<LinearLayout>(R.id.llContent)
        // Rows are added once the notice's data arrives; two changed fields give two rows.
        idleUntil("the changed fields") { fields.childCount == 2 }
        assertEquals("任务信息变更", notice.text(R.id.tvTitleContent))
        // The second row is the deadline field; the first row is not checked here.
        val deadline = fields.getChildAt(1)
        assertEquals("执行截止", deadline.findViewById<TextView>(R.id.tvContentTitle).text.toString())
        assertEquals("2024.06.20", deadline.findViewById<TextView>(R.id.tvBeforeCount).text.toString())
        assertEquals("2024.06.30", deadline.findViewById<TextView>(R.id.tvAfterCount).text.toString())
    }
}
