/*
 * Opens the community tab of MainActivity and circle screens by link, and checks what the
 * backend's data shows on them. The first test waits for the tab's pager to hold two scene pages,
 * reads the first scene's posts and the products popup, and follows each tap through the next
 * started intent. The second test walks three circles: one with blocks, one not joined whose
 * survey leads to its blocks, and one that is closed.
 */
package net.dorrinix.dorrinix.community

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chaychan.library.BottomBarLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.question.answerSurvey
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.home.MainCommunityFragment
import net.dorrinix.dorrinix.ui.activity.home.community.CommunityActivity
import net.dorrinix.dorrinix.ui.activity.home.community.CommunityFragment
import net.dorrinix.dorrinix.ui.activity.home.community.CommunityListFragment
import net.dorrinix.dorrinix.ui.activity.home.community.detail.CommunityDetailDiscussActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.text
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The community tab; a circle, by its link. */
@RunWith(RobolectricTestRunner::class)
class CommunityTabTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterCommunityAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /** The circles' banner, a page per scene with the scene's posts, a post opened by its route, the products menu. */
    @Test
    fun b7TheTabShowsTheCirclesAndEachScenesPosts() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The third item of the bottom bar is the community tab.
        main.findViewById<BottomBarLayout>(R.id.tdBottomBar).getChildAt(2).performClick()
        var tab: MainCommunityFragment? = null
        idleUntil("the scenes") {
            tab = main.supportFragmentManager.fragments.filterIsInstance<MainCommunityFragment>().firstOrNull()
            // Two pager fragments mean both scenes have arrived. The fragment is looked up again
            // on each poll because it may not be attached at first.
            tab?.viewPagerFragment?.size == 2
        }
        assertEquals(View.VISIBLE, tab!!.requireView().findViewById<View>(R.id.llBanner).visibility)
        val list = tab!!.viewPagerFragment[0].requireView().findViewById<RecyclerView>(R.id.tdRecyclerView)
            .awaitRows(2, "the first scene's posts")
        assertEquals(listOf("周末去哪儿玩？", "早餐要不要吃饱？"), list.rows().map { it.text(R.id.tvTitle) })
        list.rows()[0].performClick()
        assertEquals(CommunityDetailDiscussActivity::class.java.name, nextScreen().className())

        // the "more products" menu of the title bar; a product opens its page
        idleUntil("the products entry") { tab!!.tvProduct != null }
        tab!!.tvProduct!!.performClick()
        // The menu is a PopupWindow, reached through the application shadow's latest popup.
        val menu = shadowOf(main.application).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.container)
        assertEquals(listOf("社区公约", "积分规则"), menu.allTexts())
        // The second entry is expected to open QuestionDetailActivity with its URL in
        // key_intent_data_str.
        menu.getChildAt(1).performClick()
        val product = nextScreen()
        assertEquals(QuestionDetailActivity::class.java.name, product.className())
        assertEquals("https://product.example/points", product.getStringExtra("key_intent_data_str"))
    }

    /** A member's circle lists its posts by block; one not joined shows its welcome, its survey answered opens its list; a closed one shows its notice. */
    @Test
    fun f1ACircleShowsItsBlocksWelcomeOrNotice() {
        val circle = follow("dorrinix://dorrinix?type=26&id=m1&name=生活圈", CommunityActivity::class.java)
        var blocks: List<CommunityListFragment> = emptyList()
        idleUntil("the blocks") {
            // The blocks are children of the CommunityFragment, so they are found through its
            // child manager. An empty result keeps the wait going.
            blocks = circle.supportFragmentManager.fragments.filterIsInstance<CommunityFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<CommunityListFragment>() ?: emptyList()
            blocks.isNotEmpty()
        }
        // The first block is expected to hold the circle's single vote post.
        val votes = blocks[0].requireView().findViewById<RecyclerView>(R.id.tdRecyclerView).awaitRows(1, "the vote block")
        assertEquals(listOf("你最常吃的早餐？"), votes.rows().map { it.text(R.id.tvTitle) })

        val other = follow("dorrinix://dorrinix?type=26&id=m2&name=美食圈", CommunityActivity::class.java)
        idleUntil("the welcome") { other.window.decorView.withText("欢迎来到美食圈").isNotEmpty() }
        other.findViewById<View>(R.id.ivShowSurvey).performClick()
        // Once the survey is answered with "1", the screen is expected to replace the welcome with
        // a CommunityFragment.
        other.answerSurvey("1")
        idleUntil("the circle's blocks") { other.supportFragmentManager.fragments.any { it is CommunityFragment } }

        val closed = follow("dorrinix://dorrinix?type=26&id=m3&name=旧圈子", CommunityActivity::class.java)
        idleUntil("the notice") { closed.window.decorView.withText("该圈子已关闭").isNotEmpty() }
        // The closed circle's notice is also expected to carry a dismiss button, found by its
        // label.
        assertTrue(closed.window.decorView.withText("知道了").isNotEmpty())
    }
}
