/*
 * Drives SplashActivity under Robolectric against a backend started for each test instance and
 * stopped after each test, and checks where the app goes after start. Each test builds the
 * activity, answers or skips the consent dialog, and reads the next started screen through
 * nextScreen. Consent state lives in AppCache, so tests that need consent already given call
 * saveShowProtocol before building the activity.
 */
package net.dorrinix.dorrinix

import android.Manifest
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.activity.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The consent dialog on first start; then login when logged out, the main screen when logged in. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend, which tearDown
     * stops.
     */
    private val backend = startBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // With these granted up front, the activity's permission checks pass, so no permission
        // prompt comes before the consent dialog.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
        )
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun consentThenLoginWhenLoggedOut() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(consent.isShowing)
        consent.findViewById<TextView>(R.id.tvNext)!!.performClick()
        // Accepting clears the consent flag, so later starts skip the dialog.
        assertFalse(AppCache.getInstance().needShowProtocol())
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declinedConsentClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.tvCancel)!!.performClick()
        assertTrue(splash.isFinishing)
        // Declining leaves the consent flag set, so the next start still shows the dialog.
        assertTrue(AppCache.getInstance().needShowProtocol())
    }

    @Test
    fun aLoggedInUserWhoConsentedGoesToTheMainScreen() {
        AppCache.getInstance().saveShowProtocol()
        loginAs("10001", "seed-token-10001")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun theStartGoesOnWhenTheReviewCheckFails() {
        AppCache.getInstance().saveShowProtocol()
        // Stopping the backend makes the start's server check fail; with no user logged in, the
        // flow is still expected to reach login.
        backend.stop()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
    }
}
