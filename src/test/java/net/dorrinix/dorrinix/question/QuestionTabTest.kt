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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The questionnaire tab's three lists, reached from the main screen's second tab. */
@RunWith(RobolectricTestRunner::class)
class QuestionTabTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    private fun openTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomBarLayout>(R.id.tdBottomBar).getChildAt(1).performClick()
        return main
    }

    private inline fun <reified T> MainActivity.list(): RecyclerView {
        var list: RecyclerView? = null
        idleUntil("the ${T::class.java.simpleName} list") {
            val f = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.firstOrNull { it.javaClass == T::class.java }
            list = f?.view?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        return list!!
    }

    /** C3, K1: the answered survey is listed to share; the sheet shares to WeChat and both the tap and the result are reported. */
    @Test
    fun anAnsweredSurveyIsSharedAndTheShareReported() {
        installWeChat()
        val main = openTab()
        val row = main.list<QuestionHistoryFragment>().rows().single()
        assertEquals("手机使用时长调查", row.text(R.id.tvTitle))
        row.findViewById<android.view.View>(R.id.shareBtn).performClick()
        val sheet = main.shownDialog(ShareDialogImpl::class.java)
        assertEquals("分享给好友", sheet.dialog!!.findViewById<android.widget.TextView>(R.id.tvShareTitle).text.toString())
        sheet.dialog!!.window!!.decorView.clickText("微信", parent = true)
        val sent = nextScreen()
        assertEquals("com.tencent.mm", sent.`package`)
        shadowOf(main).receiveResult(sent, Activity.RESULT_OK, Intent())
        idleUntil("both reports") { QuestionRoutes.records(backend, "10001", "shares").size() == 2 }
        val shares = QuestionRoutes.records(backend, "10001", "shares").map { it.asJsonObject }
        assertEquals(listOf("0", "1"), shares.map { it["flag"].asString })
        assertEquals(setOf("s3|1|0"), shares.map { "${it["taskId"].asString}|${it["type"].asString}|${it["way"].asString}" }.toSet())
    }
}
