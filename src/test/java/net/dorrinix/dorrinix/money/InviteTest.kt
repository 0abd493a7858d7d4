package net.dorrinix.dorrinix.money

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.ui.activity.invite.InviteCenterActivity
import net.dorrinix.dorrinix.ui.activity.invite.MyPrenticeFragment
import net.dorrinix.dorrinix.ui.view.SZItemWithDividerLayout
import net.dorrinix.kbt.app
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.text
import androidx.viewpager.widget.ViewPager
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.open
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The invite centre, inviting and binding an inviter, the commission posters, my invitees. */
@RunWith(RobolectricTestRunner::class)
class InviteTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    private fun openCentre(): InviteCenterActivity {
        val centre = open(openMyTabRow("邀友赚钱"), InviteCenterActivity::class.java)
        idleUntil("the tabs") { centre.findViewById<ViewPager>(R.id.tdViewPager).adapter?.count == 3 }
        return centre
    }

    private fun InviteCenterActivity.tab(index: Int) = findViewById<ViewPager>(R.id.tdViewPager).apply { currentItem = index }

    /** 邀友赚钱 opens the centre with the three tabs the server enables. */
    @Test
    fun theCentreShowsTheEnabledTabs() {
        val centre = openCentre()
        assertEquals(listOf("邀请好友", "赚分红", "邀请列表"),
            listOf(R.id.tvTabInvite, R.id.tvTabSecond, R.id.tvTabThird).map { centre.findViewById<TextView>(it).text.toString() })
        assertEquals(View.GONE, centre.findViewById<View>(R.id.tvRule).visibility)
    }

    /** My code is shown; binding an inviter's code shows the inviter, and my own code is refused. */
    @Test
    fun bindingAnInvitersCode() {
        val centre = openCentre()
        idleUntil("my code") { centre.findViewById<TextView>(R.id.tvCode).text == "D10001" }
        val code = centre.findViewById<EditText>(R.id.tvPeopleCode)
        code.setText("D10001")
        centre.findViewById<View>(R.id.tvSubmit).performClick()
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "不能填写自己的邀请码" }
        code.setText("F20001")
        centre.findViewById<View>(R.id.tvSubmit).performClick()
        idleUntil("the inviter") { centre.findViewById<TextView>(R.id.tvInviteName).text == "小王" }
        assertEquals(View.GONE, centre.findViewById<View>(R.id.rlCode).visibility)
        assertEquals("小王", backend.ask("/app/center/invite/getUserInvitInfo")["data"].asJsonObject["invitationUser"].asString)
    }

    /** The commission tab shows the posters with the user's code and the numbered rules. */
    @Test
    fun theCommissionTabShowsPostersAndRules() {
        val centre = openCentre()
        centre.tab(1)
        idleUntil("the rules") { centre.viewWithText("提成每日结算") != null }
        assert(centre.viewWithText("10%") != null)
        assert(centre.viewWithText("邀请码：D10001") != null)
    }

    /** My invitees are listed. */
    @Test
    fun myInvitees() {
        val centre = openCentre()
        centre.tab(2)
        val page = centre.supportFragmentManager.fragments.filterIsInstance<MyPrenticeFragment>().single()
        idleUntil("the invitees") { page.adapter.itemCount == 1 }
        assertEquals("小明", page.requireView().findViewById<RecyclerView>(R.id.tdRecyclerView).rows()[0].text(R.id.tvName))
    }

    /** The invite methods' row gives its items equal slots inside its padding, each measured at its slot's width. */
    @Test
    fun theMethodsRowSharesItsWidthInsideItsPadding() {
        val row = SZItemWithDividerLayout(app).apply { setPadding(20, 0, 20, 0) }
        val items = List(2) { View(app) }
        items.forEach { row.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        row.measure(View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        row.layout(0, 0, 420, row.measuredHeight)
        assertEquals(listOf(20 to 190, 210 to 190), items.map { it.left to it.measuredWidth })
    }
}
