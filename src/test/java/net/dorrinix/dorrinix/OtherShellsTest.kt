/*
 * Covers three screens outside the main flow, each run after consent and against a fresh backend.
 * TestActivity's URL field refuses input that does not start with http and opens
 * QuestionDetailActivity for a valid URL. A new TestActivity instance then shows that URL again.
 * OPPOMainActivity's four-page ViewPager is switched from its bottom bar, and baseui's own
 * MainActivity shows a dialog during setup.
 */
package net.dorrinix.dorrinix

import android.widget.Button
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.chaychan.library.BottomBarLayout
import com.netease.nim.avchatkit.ImMainFragment
import net.dorrinix.dorrinix.oppo.OPPOMainActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.test.TestActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** S1-S3: the debug page, the OPPO channel's shell, baseui's own main screen. */
@RunWith(RobolectricTestRunner::class)
class OtherShellsTest {
    private val backend = startBackend()

    @Before
    fun setUp() = (RuntimeEnvironment.getApplication() as PApp).onConfirmProtocol()

    @After
    fun tearDown() = backend.stop()

    /** S1 */
    @Test
    fun theDebugPageOpensATypedUrlAndRemembersIt() {
        val page = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        typeInto(page.findViewById(R.id.etUrl), "www.example.org")
        page.findViewById<Button>(R.id.btnUrl).performClick()
        assertEquals("url 必须是http开头的", ShadowToast.getTextOfLatestToast())
        // The URL points at the running backend's survey path, so the question page has a server
        // to load from.
        val url = "http://127.0.0.1:${backend.port}/survey/1"
        typeInto(page.findViewById(R.id.etUrl), url)
        page.findViewById<Button>(R.id.btnUrl).performClick()
        assertEquals(QuestionDetailActivity::class.java.name, nextScreen().component!!.className)
        // A fresh TestActivity instance shows the last accepted URL, so the value outlives the
        // activity that took it.
        val again = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        assertEquals(url, again.findViewById<EditText>(R.id.etUrl).text.toString())
    }

    /** S2 */
    @Test
    fun theOppoShellSwitchesItsPagesFromTheBottomBar() {
        // launch needs an Activity to start from; a set-up TestActivity serves, and the shell's
        // intent is then taken with nextScreen.
        OPPOMainActivity.launch(Robolectric.setupActivity(TestActivity::class.java))
        val shell = Robolectric.buildActivity(OPPOMainActivity::class.java, nextScreen()).setup().get()
        val pager = shell.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.count)
        // Index 1 is the second tab: its click must move the pager to page 1, and an
        // ImMainFragment must be among the shell's fragments.
        shell.findViewById<BottomBarLayout>(R.id.bottomBar).getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        assertTrue(shell.supportFragmentManager.fragments.any { it is ImMainFragment })
    }

    /** S3 */
    @Test
    fun baseuisMainScreenShowsItsLoading() {
        Robolectric.buildActivity(net.dorrinix.baseui.MainActivity::class.java).setup()
        // The latest dialog is the one shown during setup, and it must still be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
