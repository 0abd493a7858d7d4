/*
 * Robolectric tests for the questionnaire tab: openTab builds MainActivity and clicks the bottom
 * bar's second child. The tab's lists live in fragments nested one level down, and list finds them
 * by exact class and waits until their RecyclerView holds enough rows. Each test runs as the seed
 * user against its own backend, stopped in tearDown. Results are checked through row texts, the
 * next started intent, AppCache values, the clipboard and the records the backend kept.
 */
package net.dorrinix.dorrinix.question

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chaychan.library.BottomBarLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionHistoryFragment
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.text
import net.dorrinix.stubs.backend.QuestionRoutes
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.ui.activity.PublicServiceActivityDetail
import net.dorrinix.dorrinix.ui.activity.PublicServiceActivityDetailHistory
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.ProfileConformActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.ThirdQuestionFragment
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.XunFragment
import net.dorrinix.kbt.open
import net.dorrinix.kbt.routeValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The questionnaire tab's three lists, reached from the main screen's second tab. */
@RunWith(RobolectricTestRunner::class)
class QuestionTabTest {
    /**
     * A new backend for every test instance, so one test's records never reach another.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    private fun openTab(): MainActivity {
        // setup() runs create, start and resume, so the bottom bar is laid out and clickable.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child index 1 is the second tab, the one holding the questionnaire lists.
        main.findViewById<BottomBarLayout>(R.id.tdBottomBar).getChildAt(1).performClick()
        return main
    }

    /**
     * reified T lets the search compare fragment classes inside the lambda. rows must be at least
     * 1: with 0 the wait succeeds at once, even before any list exists, and list!! then throws.
     */
    private inline fun <reified T> MainActivity.list(rows: Int = 1): RecyclerView {
        var list: RecyclerView? = null
        idleUntil("the ${T::class.java.simpleName} list") {
            // The search covers only the children of the activity's fragments. The class
            // comparison is exact, so a subclass of T does not match.
            val f = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.firstOrNull { it.javaClass == T::class.java }
            // The wait repeats until the fragment's view exists and its adapter's count reaches
            // rows.
            list = f?.view?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) >= rows
        }
        return list!!
    }

    /** Zone 1 lists the open surveys under the daily-task tips; the home tab's public-welfare activity flags them; the flag tells its label and leads to the activity. */
    @Test
    fun zoneOneListsTheOpenSurveysWithTheTipsAndTheWelfareLabel() {
        // Clears the flag first, so the wait below proves the tab sets it from the backend.
        AppCache.getInstance().savePublicService(false)
        val list = openTab().list<XunFragment>()
        // The welfare flag becomes true only after the backend reports a public-welfare activity.
        idleUntil("the welfare activity known from the home tab") { AppCache.getInstance().showPublicService() }
        val rows = list.rows()
        assertEquals(listOf("日常出行方式调查", "家庭早餐习惯调查"), rows.map { it.text(R.id.tvTitle) })
        // The tips sit outside the RecyclerView, so the test searches from the list's root view.
        // tvLine1 may be null until the tips load.
        idleUntil("the tips") { list.rootView.findViewById<TextView>(R.id.tvLine1)?.text?.toString() == "今日已参与 0 份问卷" }
        // The lock on the first row opens an AlertDialog with the welfare label. Its positive
        // button starts PublicServiceActivityDetail.
        rows[0].findViewById<View>(R.id.ivLock).performClick()
        idleUntil("the label") { ShadowDialog.getLatestDialog() is AlertDialog }
        val label = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("参与公益问卷，每完成一份，平台捐出 1 元", label.findViewById<TextView>(android.R.id.message)!!.text.toString())
        label.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(PublicServiceActivityDetail::class.java.name, nextScreen().component!!.className)
    }

    /** Zone 2's tab, in the row above the pages, shows its page and the tips action opening the tips; zone 2 shows the banner, which leads to its channel's list, the channels and the knowledge tips; a channel's tap is recorded and its profile confirmed before its survey. */
    @Test
    fun aChannelTapIsRecordedAndTheProfileConfirmedBeforeItsSurvey() {
        val main = openTab()
        // Zone 2 waits for 5 rows: row 0 is the banner and row 1 holds the channels' nested list.
        val list = main.list<ThirdQuestionFragment>(rows = 5)
        val tabs = main.findViewById<android.widget.LinearLayout>(R.id.tabLayout)
        // The second child of tabLayout switches the pager to zone 2.
        tabs.getChildAt(1).performClick()
        // Heights, widths and isShown are correct only after layout, so the test waits until both
        // the list and a visible "提示" action have been measured.
        idleUntil("zone 2 laid out") { list.isShown && list.height > 0 && main.root().withText("提示").any { it.isShown && it.width > 0 } }
        // Both tabs have the same top, so they sit in one row. That row ends no lower than the
        // pager's top.
        assertEquals(tabs.getChildAt(0).top, tabs.getChildAt(1).top)
        assertTrue(tabs.bottom <= main.findViewById<View>(R.id.tdViewPager).top)
        // Clicks the parent of the "提示" label, which opens a dialog whose tvInfo starts with
        // "问英雄".
        main.root().clickText("提示", parent = true)
        idleUntil("the tips") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvInfo)?.text?.startsWith("问英雄") == true }
        val banner = list.rows()[0]
        idleUntil("the banner") { banner.withText("合作问卷 A 上新，答完即得金币").isNotEmpty() }
        banner.clickText("合作问卷", parent = true)
        // The banner starts the channel list with key_code "c1".
        assertEquals("c1", nextScreen().getStringExtra("key_code"))
        // Row 1 is a nested RecyclerView holding the surveys from the channels.
        val category = list.rows()[1].findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("合作问卷 A", "合作问卷 B"), category.rows().map { it.text(R.id.tvTitle) })
        // wenTips in AppCache is filled from the backend while the tab loads.
        idleUntil("the knowledge tips") { AppCache.getInstance().wenTips == "认真作答，答题质量越高，收益越高" }
        category.rows()[1].performClick()
        val confirm = nextScreen()
        // Tapping the second channel survey starts the profile confirmation with isList "2", id
        // "s5" and channelCode "c2", read with routeValue.
        assertEquals(listOf("2", "s5", "c2"), listOf("isList", "id", "channelCode").map { confirm.routeValue(it) })
        // The tap is recorded on its own: the channel clicks must be exactly ["c2"], before any
        // survey opens.
        idleUntil("the tap recorded") { QuestionRoutes.records(backend, "10001", "channelClicks").map { it.asString } == listOf("c2") }
        val profile = open(confirm, ProfileConformActivity::class.java)
        // llItem gets its 3 profile rows after loading, and the third one reads "05-01".
        idleUntil("the profile") { profile.findViewById<android.widget.LinearLayout>(R.id.llItem).childCount == 3 }
        assertEquals("05-01", profile.findViewById<android.widget.LinearLayout>(R.id.llItem).getChildAt(2).text(R.id.tvInfo))
        // Confirming passes the id through: the survey screen receives "s5" as key_intent_data.
        profile.findViewById<View>(R.id.tvConfirm).performClick()
        val survey = nextScreen()
        assertEquals(QuestionDetailActivity::class.java.name, survey.component!!.className)
        assertEquals("s5", survey.getStringExtra("key_intent_data"))
    }

    /** The public-welfare activity shows its theme and progress, is shared (without WeChat, by its copied link), and lists its past activities. */
    @Test
    fun theWelfareActivityShowsItsProgressIsSharedAndListsItsPast() {
        // Navigates by the ARouter path, and the started screen is then built with open.
        ARouter.getInstance().build("/app/service/activity").navigation()
        val detail = open(nextScreen(), PublicServiceActivityDetail::class.java)
        idleUntil("the detail") { detail.findViewById<TextView>(R.id.tvTitle).text.toString() == "第三期：为山区儿童送图书" }
        // The progress text is checked with contains, because tvProgress carries more than the
        // percentage.
        idleUntil("the progress") { detail.findViewById<TextView>(R.id.tvProgress).text.contains("12.68%") }
        detail.root().clickText("分享")
        val sheet = detail.shownDialog(ShareDialogImpl::class.java).dialog!!.window!!.decorView
        // This test installs no WeChat package, so the sheet shows no WeChat or Moments entry and
        // only copy link is left.
        assertEquals(listOf(0, 0), listOf("微信", "朋友圈").map { sheet.withText(it).size })
        sheet.clickText("复制链接", parent = true)
        val clip = detail.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        // The copied link is the backend's share address with inviter=10001 appended.
        assertEquals("https://share.example/welfare/pw3?inviter=10001", clip.getItemAt(0).text.toString())
        detail.findViewById<View>(R.id.tvHistory).performClick()
        val history = open(nextScreen(), PublicServiceActivityDetailHistory::class.java)
        var past: RecyclerView? = null
        // The past list is ready when it holds exactly 2 items. The assertion below expects them
        // newest first.
        idleUntil("the past activities") { past = history.findViewById(R.id.recyclerView); (past?.adapter?.itemCount ?: 0) == 2 }
        assertEquals(listOf("第二期", "第一期"), past!!.rows().map { it.text(R.id.tvTitleCount) })
    }

    /** The answered survey is listed to share; the sheet shares to WeChat and both the tap and the result are reported. */
    @Test
    fun anAnsweredSurveyIsSharedAndTheShareReported() {
        // Only this test in the class installs WeChat, because only this one shares to it.
        installWeChat()
        val main = openTab()
        // single() requires the history list to hold exactly one answered survey.
        val row = main.list<QuestionHistoryFragment>().rows().single()
        assertEquals("手机使用时长调查", row.text(R.id.tvTitle))
        row.findViewById<android.view.View>(R.id.shareBtn).performClick()
        val sheet = main.shownDialog(ShareDialogImpl::class.java)
        assertEquals("分享给好友", sheet.dialog!!.findViewById<android.widget.TextView>(R.id.tvShareTitle).text.toString())
        // Clicking WeChat reports the tap (flag "0"). The result below reports again (flag "1"),
        // so the wait needs 2 records.
        sheet.dialog!!.window!!.decorView.clickText("微信", parent = true)
        val sent = nextScreen()
        assertEquals("com.tencent.mm", sent.`package`)
        shadowOf(main).receiveResult(sent, Activity.RESULT_OK, Intent())
        idleUntil("both reports") { QuestionRoutes.records(backend, "10001", "shares").size() == 2 }
        val shares = QuestionRoutes.records(backend, "10001", "shares").map { it.asJsonObject }
        // The flags are expected in arrival order, "0" then "1".
        assertEquals(listOf("0", "1"), shares.map { it["flag"].asString })
        // Both records must share taskId s3, type "1" and way "0", so the set of joined keys has
        // exactly one member.
        assertEquals(setOf("s3|1|0"), shares.map { "${it["taskId"].asString}|${it["type"].asString}|${it["way"].asString}" }.toSet())
    }
}
