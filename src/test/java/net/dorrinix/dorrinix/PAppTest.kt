/*
 * Checks that after consent PApp provides the browser, location and push modules, the push module
 * being PushModule's single instance. It also checks that the push alias follows the session:
 * loginAs caches it, loginIn binds the alias, and loginOut clears it to null.
 */
package net.dorrinix.dorrinix

import com.igexin.sdk.PushManager
import net.dorrinix.base.impl.IPushModule
import net.dorrinix.browser.BrowserModule
import net.dorrinix.location.LocationModule
import net.dorrinix.push.PushModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app starts; after consent its modules are loaded and follow login and logout. */
@RunWith(RobolectricTestRunner::class)
class PAppTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun afterConsentTheModulesAreLoadedAndFollowTheLogin() {
        val app = RuntimeEnvironment.getApplication() as PApp
        app.onConfirmProtocol()
        assertNotNull(app.getModule(BrowserModule::class.java))
        assertNotNull(app.getModule(LocationModule::class.java))
        assertEquals(PushModule.getInstance(), app.getModule(IPushModule::class.java))

        loginAs("42", "t42")
        // The alias equals the user id passed to loginIn.
        app.loginIn(userId = "42")
        assertEquals("42", PushManager.getInstance().alias)
        app.loginOut()
        assertNull(PushManager.getInstance().alias)
    }
}
