/*
 * Drives one task through its whole life against a locally started backend: it opens the detail
 * screen from a route, books the task, goes on to its points screen and gives the task up. After
 * booking and after giving up, it reads the task straight from the backend through backendData as
 * well as checking the screen, so a change that only updates the screen fails the test. Before
 * each test, setUp enters the app as the seed user, and tearDown stops the backend.
 */
package net.dorrinix.kbt.task

import net.dorrinix.dorrinix.nextScreen
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.R
import net.dorrinix.kbt.app
import net.dorrinix.kbt.enterKbtAsSeedUser
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The task detail books a task, checks it before execution and goes to its points, and gives it up. */
@RunWith(RobolectricTestRunner::class)
class KBTTaskDescActivityTest {
    /**
     * Started when the test instance is built; JUnit builds a new instance for each test method,
     * so each test gets its own backend.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /**
     * Every view this test reads is a TextView, so one typed lookup serves them all.
     */
    private fun KBTTaskDescActivity.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun aTaskIsBookedThenCheckedIntoItsPointsAndGivenUp() {
        // as the map's marker opens it
        val desc = openRoute("/kbt/task/desc?taskId=k1-02&detailType=0", KBTTaskDescActivity::class.java)
        // The route only starts loading. Waiting for the brand text proves the detail has arrived
        // before the other fields are read.
        idleUntil("the task detail") { desc.text(R.id.tvKbtBrand).text == "鲜果多" }
        assertEquals("1个", desc.text(R.id.tvKbtPointCount).text.toString())
        assertEquals("进入点位后全程录音，提交前不要中断", desc.text(R.id.tvKbtAudioRule).text.toString())
        assertEquals(View.VISIBLE, desc.text(R.id.tvGetTask).visibility)
        assertEquals(View.GONE, desc.text(R.id.tvDoTask).visibility)

        // Booking swaps the buttons: the book button hides and the execute button appears, which
        // is what the wait below looks for.
        desc.text(R.id.tvGetTask).performClick()
        idleUntil("the booking") { desc.text(R.id.tvDoTask).visibility == View.VISIBLE }
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, desc.text(R.id.tvGetTask).visibility)
        // substring(2, 6) takes the four characters at indexes 2 to 5 of the dialog's description,
        // so only the period inside that sentence is pinned.
        assertEquals("24小时", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDesc).text.substring(2, 6))
        // An execStatus of 1 on the backend shows that the booking was stored there and not only
        // shown.
        assertEquals("1", (backendData("/admonitorapp/task/taskDetail", "taskId" to "k1-02") as JSONObject).getString("execStatus"))
        ShadowDialog.getLatestDialog().dismiss()

        desc.text(R.id.tvDoTask).performClick()
        val points = nextScreen()
        assertEquals(KBTTaskPointDetailActivity::class.java.name, points.component!!.className)
        // The route handed on is carried in the extra under that key. It adds type=0 and
        // tapSwitch=1 to the taskId and detailType this screen was opened with.
        assertEquals("dorrinix://dorrinix/kbt/task/point?taskId=k1-02&type=0&detailType=0&tapSwitch=1&",
            points.getStringExtra("NTeRQWvye18AkPd6G"))

        // The give-up has to be confirmed in the alert the screen shows before the screen
        // finishes.
        desc.text(R.id.tvGiveUp).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil("the give-up") { desc.isFinishing }
        assertEquals("已放弃任务", ShadowToast.getTextOfLatestToast())
        // After the give-up, the backend's execStatus reads 0 instead of the 1 it had after
        // booking.
        assertEquals("0", (backendData("/admonitorapp/task/taskDetail", "taskId" to "k1-02") as JSONObject).getString("execStatus"))
    }
}
