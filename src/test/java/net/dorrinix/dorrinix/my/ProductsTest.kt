/*
 * Robolectric tests for the product overview reached from the My tab and the screens its rows
 * open. openOverview starts the overview from a host activity and waits until all five rows are
 * bound; every test begins from those laid-out rows. Rows open either the question detail screen
 * with a page URL, or the product, question-type and video screens. Those screens are opened from
 * nextScreen and checked as well. One test calls a product page's JavaScript bridge directly to
 * make the screen show its share action.
 */
package net.dorrinix.dorrinix.my

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.show.ProductActivity
import net.dorrinix.dorrinix.ui.activity.show.QuestionTypeActivity
import net.dorrinix.dorrinix.ui.activity.show.ShowDescActivity
import net.dorrinix.dorrinix.ui.activity.show.ShowDescFragment
import net.dorrinix.dorrinix.ui.activity.show.VideoActivity
import net.dorrinix.kbt.open
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The product pages and their share bridge; the product overview; question types; product videos. */
@RunWith(RobolectricTestRunner::class)
class ProductsTest {
    /**
     * A fresh backend is started for each test and stopped in tearDown.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = enterAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /** The overview as the My tab opens it, its rows laid out. */
    private fun openOverview(): Pair<ShowDescActivity, List<View>> {
        ShowDescActivity.start(host())
        val overview = open(nextScreen(), ShowDescActivity::class.java)
        val list = overview.findViewById<RecyclerView>(R.id.tdRecyclerView)
        // Waits for exactly five items, so rows() returns the complete, laid-out list.
        idleUntil("the products") { (list.adapter?.itemCount ?: 0) == 5 }
        return overview to list.rows()
    }

    /**
     * Picks the one row containing the text; it throws if no row or more than one row matches.
     */
    private fun List<View>.titled(text: String) = single { it.withText(text).isNotEmpty() }

    @Test
    fun theOverviewListsTheProductsByGroupInTheActivityAndTheReviewShellsFragment() {
        val (_, rows) = openOverview()
        // A group heading appears on exactly one row.
        assertEquals(1, rows.filter { it.withText("调研产品").isNotEmpty() }.size)
        assertTrue(rows.any { it.withText("在线调研").isNotEmpty() })
        rows.titled("在线调研").performClick()
        val survey = nextScreen()
        assertEquals(QuestionDetailActivity::class.java.name, survey.component!!.className)
        // The row opens the question detail screen, passing the product page's URL in the
        // key_intent_data_str extra.
        assertEquals("http://127.0.0.1:8723/page/product/online", survey.getStringExtra("key_intent_data_str"))

        // The same overview is also registered as a fragment under the /main/desc route.
        val fragment = ARouter.getInstance().build("/main/desc").navigation() as Fragment
        assertTrue(fragment is ShowDescFragment)
    }

    @Test
    fun theIntroductionPageShowsItsShareOnceThePageAsks() {
        val (_, rows) = openOverview()
        // The rl1 area of the first row opens the product's pages.
        rows.first().findViewById<View>(R.id.rl1).performClick()
        val product = open(nextScreen(), ProductActivity::class.java)
        // The product pages are fragments; the wait lasts until one of them has created its view
        // holding an SZWebView.
        idleUntil("the pages") { product.supportFragmentManager.fragments.any { it.view?.findViewById<SZWebView>(R.id.webView) != null } }
        val page = product.supportFragmentManager.fragments.first { it.isVisible || it.view != null }
            .requireView().findViewById<SZWebView>(R.id.webView).getChildAt(0) as WebView
        // The bridge is called only after the introduction page has loaded, as the page itself
        // would call it.
        idleUntil("the introduction loaded") { shadowOf(page).lastLoadedUrl == "http://127.0.0.1:8723/page/product/introduction" }
        val js = shadowOf(page).getJavascriptInterface("control")
        // Calls the page-side "control" bridge's showShare with "intro1", as the page's script
        // would.
        js.javaClass.getMethod("showShare", String::class.java).invoke(js, "intro1")
        val action = product.titleBar.findViewById<View>(R.id.ivShare)
        // The share icon turns visible only once the page has asked for it.
        idleUntil("the share action") { action.visibility == View.VISIBLE }
        (action.parent as View).performClick()
        // The share sheet is recognised by its class's simple name among the fragments.
        idleUntil("the share sheet") { product.supportFragmentManager.fragments.any { it.javaClass.simpleName == "ShareDialogImpl" } }
    }

    @Test
    fun aProductsQuestionTypesOpenTheirExample() {
        val (_, rows) = openOverview()
        rows.titled("问卷题型").performClick()
        val types = open(nextScreen(), QuestionTypeActivity::class.java)
        idleUntil("the types") { types.shown("多选题").isNotEmpty() }
        assertEquals(1, types.shown("填空题").size)
        (types.shown("多选题").single().parent as View).performClick()
        val example = nextScreen()
        assertEquals(QuestionDetailActivity::class.java.name, example.component!!.className)
        // The example opens in the question detail screen with that type's page URL.
        assertEquals("http://127.0.0.1:8723/page/question/multiple", example.getStringExtra("key_intent_data_str"))
    }

    @Test
    fun aProductsVideoOpensThePlayerRoute() {
        val (_, rows) = openOverview()
        rows.titled("产品视频").performClick()
        val videos = open(nextScreen(), VideoActivity::class.java)
        val list = videos.findViewById<RecyclerView>(R.id.tdRecyclerView)
        idleUntil("the videos") { list.adapter?.itemCount == 1 }
        list.rows().single().performClick()
        val player = nextScreen()
        // The player route's extra key is not fixed here, so every extra is searched for a value
        // ending in .mp4.
        assertEquals("http://127.0.0.1:8724/video/3-demo.mp4", player.extras!!.keySet().map { player.extras!!.get(it) }.first { it.toString().endsWith(".mp4") })
    }
}
