/*
 * Follows the data task from its route to the upload of usage statistics, as user 10001 against a
 * BackendServer made per test instance. Usage access is set through the shadow AppOpsManager. The
 * page's return from the settings screen is replayed with receiveResult, so the refused and the
 * allowed paths run on the same page. PushRoutes.appData reads what the backend received for the
 * user, and is null until something was sent.
 */
package net.dorrinix.dorrinix

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import net.dorrinix.dorrinix.data.DataTaskDescActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.stubs.backend.PushRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowUsageStatsManager

/** The data task's page, its privacy policy link, its usage access and the usage data it sends. */
@RunWith(RobolectricTestRunner::class)
class DataTaskTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend; tearDown stops
     * it to free the port.
     */
    private val backend = startBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    /**
     * Sets the mode of the usage-stats op for this app's uid and package; the page sees it when it
     * comes back from the settings screen.
     */
    private fun usageAccess(mode: Int) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    @Test
    fun theTaskShowsItsStepsAndSendsTheUsageOnceAllowed() {
        (app as PApp).onConfirmProtocol()
        loginAs("10001", "seed-token-10001")
        app.startActivityWithoutHost("/extra/data")
        val controller = Robolectric.buildActivity(DataTaskDescActivity::class.java, nextScreen()).setup()
        val page = controller.get()
        // The reward line shows that the task details arrived from the backend; the step list then
        // has two rows, the second numbered 3.
        idleUntil("the task") { page.findViewById<TextView>(R.id.tvStep).text == "奖励：100金币" }
        val steps = page.findViewById<LinearLayout>(R.id.llContent)
        assertEquals(2, steps.childCount)
        assertEquals("3", steps.getChildAt(1).findViewById<TextView>(R.id.tvIndex).text)
        page.findViewById<TextView>(R.id.tvAgree).performClick()
        val policy = nextScreen()
        assertEquals(QuestionDetailActivity::class.java.name, policy.component!!.className)
        assertEquals("https://www.tasks.example//app/productIntroduction/secret.html", policy.getStringExtra("key_intent_data_str"))

        // MODE_DEFAULT is not an allowance, so coming back cancelled shows the permission toast
        // and nothing reaches the backend.
        usageAccess(AppOpsManager.MODE_DEFAULT)
        page.findViewById<TextView>(R.id.tvAgreeOpen).performClick()
        val settings = shadowOf(page).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.action)
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals("请开启使用情况访问权限", ShadowToast.getTextOfLatestToast())
        assertNull(PushRoutes.appData(backend, "10001"))

        usageAccess(AppOpsManager.MODE_ALLOWED)
        val now = System.currentTimeMillis()
        // One hour of daily stats with ten minutes in the foreground for one package; the page
        // should send this once access is allowed.
        shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.reader")
                .setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now).setLastTimeUsed(now)
                .setTotalTimeInForeground(600_000).build()
        )
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_OK, null)
        // The first wait is for the backend to hold the package; the second is for the success
        // toast from the server's reply.
        idleUntil("the usage sent") { PushRoutes.appData(backend, "10001")?.contains("com.example.reader") == true }
        idleUntil("the server's answer") { ShadowToast.getTextOfLatestToast() == "提交成功" }
    }
}
