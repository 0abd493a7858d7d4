package net.dorrinix.dorrinix.my

import android.content.Intent
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareServiceMedalDialog
import net.dorrinix.dorrinix.question.clickText
import net.dorrinix.dorrinix.question.shownDialog
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.kbt.app
import net.dorrinix.stubs.backend.QuestionRoutes
import org.robolectric.Shadows.shadowOf
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.PrestigeLevelActivity
import net.dorrinix.dorrinix.ui.activity.PrestigeLevelHistoryActivity
import net.dorrinix.dorrinix.ui.activity.home.my.GrowRecordActivity
import net.dorrinix.dorrinix.ui.activity.home.my.MedalActivity
import net.dorrinix.dorrinix.ui.activity.home.my.MedalDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.my.MyLevelActivity
import net.dorrinix.dorrinix.ui.activity.home.my.PrestigeLevelClickListener
import net.dorrinix.dorrinix.ui.activity.home.my.medalDetailPath
import net.dorrinix.kbt.latestDialog
import net.dorrinix.kbt.open
import net.dorrinix.kbt.routeValue
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Member levels; the growth record; the medal wall; a medal's detail; the reputation and its record. */
@RunWith(RobolectricTestRunner::class)
class LevelsTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theLevelPagesShowWhichLevelsAreReachedAndTheirBenefits() {
        MyLevelActivity.start(host())
        val levels = open(nextScreen(), MyLevelActivity::class.java)
        idleUntil("the growth") { levels.text(R.id.tvGrowCount) == "成长值 320" }
        assertEquals("徽章2枚", levels.text(R.id.tvLevelCount))
        val pager = levels.findViewById<ViewPager>(R.id.viewPager)
        idleUntil("the pages") { pager.adapter?.count == 4 }
        assertEquals(2, pager.currentItem)
        assertEquals(3, levels.shown("已达到该等级").size)
        assertEquals(1, levels.shown("未达到该等级").size)
        // the reached level's birthday benefit explains itself
        (levels.shown("生日礼包").first().parent as View).performClick()
        assertEquals(1, latestDialog().window!!.decorView.withText("生日当天登录可领取 100 金币").size)
    }

    @Test
    fun theGrowthRecordListsTheUsersGrowth() {
        val record = openLink("dorrinix://dorrinix?type=23", GrowRecordActivity::class.java)
        idleUntil("the records") { record.shown("每日签到").isNotEmpty() }
        assertEquals(1, record.shown("完成问卷《家电使用习惯调查》").size)
        assertEquals(1, record.shown("+20").size)
    }

    @Test
    fun theMedalWallOpensAnEarnedMedalAndRefusesAnotherOne() {
        val wall = openLink("dorrinix://dorrinix?type=16", MedalActivity::class.java)
        idleUntil("the medals") { wall.shown("签到之星").isNotEmpty() }
        assertTrue(wall.findViewById<View>(R.id.tvShare).isEnabled)
        (wall.shown("签到之星").single().parent as View).performClick()
        assertEquals("暂未获得", latestToast())
        (wall.shown("答题达人").single().parent as View).performClick()
        val detail = nextScreen()
        assertEquals(MedalDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("1", detail.getStringExtra("type"))
    }

    /** The medal wall's share sheet shares the wall's page to WeChat, the tap reported. */
    @Test
    fun theMedalWallIsSharedToWeChat() {
        installWeChat()
        val wall = openLink("dorrinix://dorrinix?type=16", MedalActivity::class.java)
        idleUntil("the share") { wall.findViewById<View>(R.id.tvShare).isEnabled }
        wall.findViewById<View>(R.id.tvShare).performClick()
        val sheet = wall.shownDialog(ShareDialogImpl::class.java).dialog!!.window!!.decorView
        assertEquals("测试用户的勋章墙", sheet.findViewById<TextView>(R.id.tvDesc).text.toString())
        sheet.clickText("微信", parent = true)
        val sent = nextScreen()
        assertEquals("com.tencent.mm", sent.`package`)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share/medalWall?userId=10001"))
        idleUntil("the report") { QuestionRoutes.records(backend, "10001", "shares").size() == 1 }
        val report = QuestionRoutes.records(backend, "10001", "shares")[0].asJsonObject
        assertEquals("0|10|0", listOf("flag", "type", "way").joinToString("|") { report[it].asString })
    }

    /** The medal wall's share sheet, its arguments read back from a parcel as when the process is recreated, still offers its list. */
    @Test
    fun theMedalWallSheetKeepsItsListWhenItsArgumentsAreRestored() {
        installWeChat()
        val wall = openLink("dorrinix://dorrinix?type=16", MedalActivity::class.java)
        idleUntil("the share") { wall.findViewById<View>(R.id.tvShare).isEnabled }
        wall.findViewById<View>(R.id.tvShare).performClick()
        val parcel = Parcel.obtain()
        parcel.writeBundle(wall.shownDialog(ShareDialogImpl::class.java).arguments)
        parcel.setDataPosition(0)
        val restored = ShareDialogImpl().apply { arguments = parcel.readBundle(javaClass.classLoader) }
        restored.showNow(wall.supportFragmentManager, "restored")
        assertEquals(1, restored.dialog!!.window!!.decorView.withText("微信").size)
    }

    /** The public-welfare certificate's poster, once its picture has loaded, is saved as an image and the gallery told. */
    @Test
    fun theCertificatePosterIsSavedAsAnImage() {
        ARouter.getInstance().build(medalDetailPath).withString("type", "10").navigation()
        val welfare = open(nextScreen(), MedalDetailActivity::class.java)
        idleUntil("the certificate's share") { welfare.text(R.id.tvDetailShare) == "分享徽章" }
        welfare.findViewById<View>(R.id.tvDetailShare).performClick()
        val poster = welfare.shownDialog(ShareServiceMedalDialog::class.java)
        idleUntil("the poster's picture") { poster.loadSuccess }
        poster.dialog!!.findViewById<View>(R.id.ivDownLoad).performClick()
        assertEquals("保存成功", latestToast())
        val saved = FileUtils.imagePath.listFiles()!!.single()
        assertTrue(saved.name.endsWith(".jpg") && saved.length() > 0)
        assertEquals(android.net.Uri.fromFile(saved), shadowOf(app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.data)
    }

    @Test
    fun aMedalShowsItsLevelsAndThePublicWelfareOneItsCertificate() {
        ARouter.getInstance().build(medalDetailPath).withString("type", "1").navigation()
        val medal = open(nextScreen(), MedalDetailActivity::class.java)
        idleUntil("the levels") { medal.shown("答题大师").isNotEmpty() }
        assertEquals("累计完成 1 份问卷可得", medal.text(R.id.tvLevelDesc))
        assertEquals("分享徽章", medal.text(R.id.tvDetailShare))
        medal.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        assertEquals("累计完成 200 份问卷可得", medal.text(R.id.tvLevelDesc))
        assertEquals("未获得", medal.text(R.id.tvDetailShare))

        ARouter.getInstance().build(medalDetailPath).withString("type", "10").navigation()
        val welfare = open(nextScreen(), MedalDetailActivity::class.java)
        idleUntil("the certificate's share") { welfare.text(R.id.tvDetailShare) == "分享徽章" }
        welfare.findViewById<View>(R.id.tvDetailShare).performClick()
        idleUntil("the certificate") { welfare.supportFragmentManager.fragments.any { it is ShareServiceMedalDialog } }
        val certificate = welfare.supportFragmentManager.fragments.filterIsInstance<ShareServiceMedalDialog>().single()
        assertEquals("测试用户", certificate.dialog!!.findViewById<TextView>(R.id.tvUserName).text.toString())
    }

    /** A medal earned to its second level opens on that level and shares that level's medal. */
    @Test
    fun aMedalOfTheSecondLevelSharesThatLevel() {
        installWeChat()
        backend.state.getAsJsonObject("my").getAsJsonObject("10001").getAsJsonObject("medalLevels").addProperty("1", 2)
        ARouter.getInstance().build(medalDetailPath).withString("type", "1").navigation()
        val medal = open(nextScreen(), MedalDetailActivity::class.java)
        idleUntil("the levels") { medal.text(R.id.tvLevelDesc) == "累计完成 50 份问卷可得" }
        medal.findViewById<View>(R.id.tvDetailShare).performClick()
        medal.shownDialog(ShareDialogImpl::class.java).dialog!!.window!!.decorView.clickText("微信", parent = true)
        assertTrue(nextScreen().getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share/medal?cardId=m1-2"))
    }

    @Test
    fun theReputationShowsScoreAndStarsAndItsRecord() {
        PrestigeLevelClickListener.onClick(View(host()))
        val reputation = open(nextScreen(), PrestigeLevelActivity::class.java)
        idleUntil("the score") { reputation.text(R.id.tvScore) == "80" }
        assertEquals("良好", reputation.text(R.id.tvLevelStr))
        assertEquals(5, reputation.findViewById<android.view.ViewGroup>(R.id.llLevelContent).childCount)
        reputation.shown("信誉纪录").single().performClick()
        val history = open(nextScreen(), PrestigeLevelHistoryActivity::class.java)
        idleUntil("the record") { history.shown("问卷作答不认真").isNotEmpty() }
        assertEquals(1, history.shown("-5").size)
    }
}
