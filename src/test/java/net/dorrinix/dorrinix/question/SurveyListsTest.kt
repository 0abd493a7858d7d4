package net.dorrinix.dorrinix.question

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.typeInto
import net.dorrinix.dorrinix.ui.activity.ActivityPageActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionPickActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionThirdListActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionnaireFragment
import net.dorrinix.dorrinix.ui.view.FreeImageView
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.open
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.text
import net.dorrinix.stubs.backend.QuestionRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The survey lists opened by links (a channel's, the featured one) and the survey campaign page. */
@RunWith(RobolectricTestRunner::class)
class SurveyListsTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    private fun View.list(rows: Int, id: Int = R.id.recyclerView): RecyclerView {
        var list: RecyclerView? = null
        idleUntil("the list") { list = findViewById(id); (list?.adapter?.itemCount ?: 0) >= rows }
        return list!!
    }

    /** A channel's link (type 7) lists its open surveys under its name; with a campaign on, its button opens the campaign. */
    @Test
    fun aChannelLinkListsItsSurveysAndItsCampaign() {
        QuestionRoutes.configure(backend, "hasActivity", "1")
        launcher().startActivity("dorrinix://dorrinix?type=7&id=c1")
        val channel = open(nextScreen(), QuestionThirdListActivity::class.java)
        val rows = channel.window.decorView.list(2).rows()
        assertEquals(listOf("城市公园满意度", "网购退货体验"), rows.map { it.text(R.id.tvTitle) })
        idleUntil("the channel's name") { channel.root().withText("合作问卷 A").isNotEmpty() }
        rows[1].performClick()
        assertEquals("s5", nextScreen().getStringExtra("key_intent_data"))
        var button: View? = null
        idleUntil("the campaign button") { button = channel.root().all().firstOrNull { it is FreeImageView }; button != null }
        button!!.performClick()
        assertEquals(ActivityPageActivity::class.java.name, nextScreen().component!!.className)
    }

    /** The featured list (link type 24) lists zone 2's open surveys and opens one. */
    @Test
    fun theFeaturedLinkListsItsSurveys() {
        launcher().startActivity("dorrinix://dorrinix?type=24")
        val featured = open(nextScreen(), QuestionPickActivity::class.java)
        val rows = featured.window.decorView.list(2).rows()
        assertEquals(listOf("城市公园满意度", "网购退货体验"), rows.map { it.text(R.id.tvTitle) })
        rows[0].performClick()
        val survey = nextScreen()
        assertEquals(QuestionDetailActivity::class.java.name, survey.component!!.className)
        assertEquals("s4", survey.getStringExtra("key_intent_data"))
    }

    /** A refused pull of the featured list stops, so the list can be pulled again. */
    @Test
    fun aRefusedPullOfTheFeaturedListStops() {
        launcher().startActivity("dorrinix://dorrinix?type=24")
        val featured = open(nextScreen(), QuestionPickActivity::class.java)
        featured.window.decorView.list(2)
        QuestionRoutes.configure(backend, "downPath", "/survey/inspect/partition_survey")
        val pull = featured.findViewById<SmartRefreshLayout>(R.id.pullRefresh)
        assertTrue(pull.autoRefresh())
        idleUntil("the refused pull to stop") { pull.autoRefresh() }
    }

    /** The older questionnaire list (which nothing hosts) in a page of its own, once it shows two rows. */
    private fun olderList(index: Int, code: String = "0"): RecyclerView {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        page.supportFragmentManager.beginTransaction().add(android.R.id.content, QuestionnaireFragment.create(index, code)).commitNow()
        return page.window.decorView.list(2, R.id.defaultListView)
    }

    /** The older questionnaire list shows a zone's open surveys and opens the one tapped. */
    @Test
    fun theOlderListShowsAZonesSurveysAndOpensOne() {
        val rows = olderList(0).rows()
        assertEquals(listOf("日常出行方式调查", "家庭早餐习惯调查"), rows.map { it.text(R.id.tvTitle) })
        rows[1].performClick()
        assertEquals("s2", nextScreen().getStringExtra("key_intent_data"))
    }

    /** Its searchable form keeps the surveys whose names hold the text, else says none matched. */
    @Test
    fun theOlderListSearchesByName() {
        val list = olderList(1, "c1")
        val root = list.rootView
        root.findViewById<View>(R.id.llCover).performClick()
        typeInto(root.findViewById(R.id.etInput), "退货")
        idleUntil("the match") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("网购退货体验"), list.rows().map { it.text(R.id.tvTitle) })
        typeInto(root.findViewById(R.id.etInput), "旅行")
        idleUntil("no match") { list.rows().any { it.withText("您搜索的问卷不存在\n换个关键词试试").isNotEmpty() } }
    }

    /** The campaign page shows its stages and rules; the reached stage's reward is taken once, and the page is shared, its result reported. */
    @Test
    fun theCampaignPaysTheReachedStageOnceAndIsShared() {
        installWeChat()
        val page = Robolectric.buildActivity(ActivityPageActivity::class.java).setup().get()
        idleUntil("the stages") { page.tabs?.size == 2 }
        assertEquals(listOf("完成 1 份问卷", "完成 5 份问卷"), page.tabs!!.map { it.text(R.id.tvTitle) })
        assertEquals("已完成 1/1", page.tabs!![0].text(R.id.tvDesc))
        page.findViewById<View>(R.id.tvRule).performClick()
        idleUntil("the rules") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDetail)?.text?.isNotEmpty() == true }
        val take = page.findViewById<View>(R.id.ivTake)
        take.performClick()
        idleUntil("the reward taken") { QuestionRoutes.records(backend, "10001", "activityTaken").size() == 1 }
        idleUntil("the button off") { !take.isEnabled }
        assertEquals("红包已领取", page.findViewById<TextView>(R.id.tvButton).text.toString())
        page.findViewById<View>(R.id.tvShare).performClick()
        page.shownDialog(ShareDialogImpl::class.java).dialog!!.window!!.decorView.clickText("微信", parent = true)
        shadowOf(page).receiveResult(nextScreen(), Activity.RESULT_OK, Intent())
        idleUntil("the result reported") { QuestionRoutes.records(backend, "10001", "shares").any { it.asJsonObject["flag"].asString == "1" } }
    }

    /** A campaign with no stages yet opens with no tabs and an empty button. */
    @Test
    fun aCampaignWithNoStagesOpensEmpty() {
        backend.state.getAsJsonObject("surveyActivity").add("stages", JsonArray())
        val page = Robolectric.buildActivity(ActivityPageActivity::class.java).setup().get()
        idleUntil("the stages") { page.tabs != null }
        assertEquals(0, page.tabs!!.size)
        assertEquals("", page.findViewById<TextView>(R.id.tvButton).text.toString())
    }
}
