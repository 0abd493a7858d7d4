/*
 * Checks MainActivity's layout and how it reacts to the session. The bottom bar has four tabs
 * backed by a four-page ViewPager2, and the fourth tab asks a logged-out user to log in. An
 * expired token in the cache sends the user to LoginActivity and leaves the cache logged out.
 * Consent and a false verify status are set before each test.
 */
package net.dorrinix.dorrinix

import androidx.viewpager2.widget.ViewPager2
import com.chaychan.library.BottomBarLayout
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen and its four tabs; an expired session sends the user back to login. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val backend = startBackend()
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as PApp

    @Before
    fun setUp() {
        app.onConfirmProtocol()
        AppCache.getInstance().saveVerifyStatus(false)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theMainScreenShowsFourTabsAndMyAsksForLoginWhenLoggedOut() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<BottomBarLayout>(R.id.tdBottomBar)
        assertEquals(4, bar.childCount)
        assertEquals(4, main.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        // Index 3 is the fourth tab; with no login cached, its click starts LoginActivity instead
        // of switching pages.
        bar.getChildAt(3).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun anExpiredSessionSendsTheUserBackToLogin() {
        // expired-token is cached as the session, and MainActivity's setup alone is enough to end
        // it and start LoginActivity.
        loginAs("10001", "expired-token")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
        assertFalse(AppCache.getInstance().isLogin)
    }
}
