/*
 * Covers the push paths, with a fresh backend per test: the install id reported after consent,
 * notification taps handled by JPushReceiver, JPush registration binding the user id as alias,
 * PushProxyActivity routing a link, and PushApplication's own start. tap builds the intent a
 * tapped JPush notification delivers, with the payload under the JPush extra key.
 * PushRoutes.giuids reads what the backend has received.
 */
package net.dorrinix.dorrinix

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import cn.jpush.android.api.JPushInterface
import com.igexin.sdk.PushManager
import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.push.PushFactory
import net.dorrinix.dorrinix.receiver.JPushReceiver
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.home.my.MedalActivity
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.stubs.backend.PushRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import net.dorrinix.push.PushApplication

/** The push module's install id, a tapped JPush notification, JPush's registration, a push's link. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val backend = startBackend()
    private val app get() = RuntimeEnvironment.getApplication() as PApp

    @After
    fun tearDown() = backend.stop()

    /**
     * The receiver is called directly with the opened-notification action, so no broadcast
     * registration is involved.
     */
    private fun tap(payload: String) = JPushReceiver().onReceive(app, Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
        .putExtra("cn.jpush.android.EXTRA", payload))

    /** The install id is sent after consent; the user's alias is bound at login and unbound when the server ends the session. */
    @Test
    fun afterConsentTheInstallIdIsSentAndKept() {
        app.onConfirmProtocol()
        // The regex accepts a JSON array holding exactly one non-empty string: ["abc"] matches,
        // while [] and ["a","b"] do not.
        idleUntil("the install id") { PushRoutes.giuids(backend).matches(Regex("""\["[^"]+"]""")) }
        // The expired token makes MainActivity's setup end the session, which must also unbind the
        // alias bound just before.
        loginAs("10001", "expired-token")
        app.loginIn(userId = "10001")
        assertEquals("10001", PushManager.getInstance().alias)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
        assertNull(PushManager.getInstance().alias)
    }

    @Test
    fun aTappedNotificationOpensThePayloadsScreen() {
        // Payload type 16 opens MedalActivity; type 6 opens MainActivity, whose pager must then
        // settle on page 1.
        tap("""{"type":"16"}""")
        assertEquals(MedalActivity::class.java.name, nextScreen().component!!.className)
        tap("""{"type":"6"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java, nextScreen()).setup().get()
        idleUntil("the questionnaire tab") { main.findViewById<ViewPager2>(R.id.viewPager).currentItem == 1 }
        // A payload that is not JSON still opens MainActivity rather than throwing.
        tap("not json")
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun registeringBindsTheKnownUser() {
        // The user id is set directly on UserManager before registering, and JPush's alias must
        // then equal it.
        UserManager.userId = "10001"
        PushFactory.register(app, "dorrinix")
        assertEquals("10001", JPushInterface.getAlias())
    }

    @Test
    fun aPushLinkOpensThroughMainOrTheDispatcher() {
        // isMainAlive is a static flag on PApp. False makes the proxy hand the link to
        // MainActivity under keyUri, while true makes it open the link's screen itself and finish.
        PApp.isMainAlive = false
        val link = "dorrinix://dorrinix?type=16"
        // The link goes under linkUri, and type=16 in its query leads to MedalActivity.
        Robolectric.buildActivity(PushProxyActivity::class.java, Intent().putExtra("linkUri", link)).setup()
        val main = nextScreen()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(link, main.getStringExtra("keyUri"))
        PApp.isMainAlive = true
        val proxy = Robolectric.buildActivity(PushProxyActivity::class.java, Intent().putExtra("linkUri", link)).setup().get()
        assertEquals(MedalActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(proxy.isFinishing)
    }

    @Test
    @Config(application = PushApplication::class)
    fun thePushModulesOwnApplicationStartsAndReportsTheInstall() {
        // isAlive is set when PushApplication starts, and the install id must reach the backend
        // without PApp's consent step.
        assertTrue(PushApplication.isAlive)
        idleUntil("the install id") { PushRoutes.giuids(backend).matches(Regex("""\["[^"]+"]""")) }
    }
}
