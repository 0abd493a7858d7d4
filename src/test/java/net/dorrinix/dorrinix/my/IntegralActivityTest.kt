package net.dorrinix.dorrinix.my

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.my.integral.IntegralActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

/** The task centre (link type 21): new-user tasks claimed or opened, the daily tasks. */
@RunWith(RobolectricTestRunner::class)
class IntegralActivityTest {
    /**
     * JUnit builds a new instance of the class for every test, so each test gets its own freshly
     * started backend, which tearDown stops.
     */
    private val backend = startBackend()

    @Before
    fun setUp() {
        enterAsSeedUser()
        // the claim sound, an asset, as Robolectric's player takes it
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Takes the first view showing the task's exact title and climbs its parents with rowWith to
     * the row holding a tvStartOrScore view, then returns that button. It throws when the title is
     * not shown, which is why every wait checks shown(...).isNotEmpty() before calling it.
     */
    private fun IntegralActivity.button(task: String) = shown(task).first().rowWith(R.id.tvStartOrScore).findViewById<TextView>(R.id.tvStartOrScore)

    @Test
    fun aDoneTaskGivesItsGoldOnceAndAnUndoneOneOpensItsPage() {
        val centre = openLink("dorrinix://dorrinix?type=21", IntegralActivity::class.java)
        // The && order matters: button() runs only once the title is on screen, so polling before
        // the list loads returns false instead of throwing.
        idleUntil("the new-user tasks") { centre.shown("完成基础信息").isNotEmpty() && centre.button("完成基础信息").text == "领取" }
        assertEquals("已领取", centre.button("开启消息推送").text.toString())
        assertEquals("去完成", centre.button("身份认证").text.toString())
        idleUntil("the daily tasks") { centre.shown("每日签到").isNotEmpty() }
        assertEquals("去完成", centre.button("每日签到").text.toString())

        // Tapping a claimable task takes its gold. The label only flips to "已领取" after the backend
        // answers, so the stored integral is read only once that wait is over.
        centre.button("完成基础信息").performClick()
        idleUntil("the claimed gold") { centre.button("完成基础信息").text == "已领取" }
        assertEquals("1250", backendData("/app/center/getUserData")["data"].asJsonObject["integral"].asString)

        centre.button("完成行业信息").performClick()
        // A task that is not done yet opens its page (here the profile-completion screen) instead
        // of claiming anything.
        assertEquals(PerfectedProfileActivity::class.java.name, nextScreen().component!!.className)
    }

    /** Once the identity is approved, its task's red packet is taken into the balance, once. */
    @Test
    fun theIdentityTasksRedPacketIsTakenIntoTheBalance() {
        // The stub endpoint marks the seed user's identity as approved before the screen loads, so
        // the identity task shows "领红包" rather than "去完成".
        backendData("/stub/my/identity/review", "status" to "1")
        val centre = openLink("dorrinix://dorrinix?type=21", IntegralActivity::class.java)
        idleUntil("the red packet") { centre.shown("身份认证").isNotEmpty() && centre.button("身份认证").text == "领红包" }
        centre.button("身份认证").performClick()
        idleUntil("the taken red packet") { centre.button("身份认证").text == "已领取" }
        // Taking the red packet shows a dialog whose title gives the amount. The balance assertion
        // allows a 0.001 tolerance because the value is compared as a double.
        assertEquals("+2 元", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals(14.5, backendData("/app/center/getUserData")["data"].asJsonObject["balance"].asDouble, 0.001)
    }
}
