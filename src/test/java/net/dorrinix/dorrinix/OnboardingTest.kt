package net.dorrinix.dorrinix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.chaychan.library.BottomBarLayout
import com.yalantis.ucrop.UCrop
import java.io.File
import net.dorrinix.baseui.album.ChooseImage
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import net.dorrinix.base.cache.AppCache
import net.dorrinix.browser.BrowserActivity
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.ab.ABMainActivity
import net.dorrinix.dorrinix.ab.ABMyFragment
import net.dorrinix.dorrinix.ab.ABProfileActivity
import net.dorrinix.dorrinix.ui.activity.ForgetPasswordActivity
import net.dorrinix.dorrinix.ui.activity.NewUserActivity
import net.dorrinix.dorrinix.ui.activity.NewWelfareActivity
import net.dorrinix.dorrinix.ui.activity.UserGuideActivity
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.splash.SplashActivity
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The start's other pages and the new user's: terms, the wheel, the guide, the welfare group, the withdrawal password, review mode. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val backend = startBackend()
    private val token = "seed-token-10001"

    @After
    fun tearDown() = backend.stop()

    /** The consent dialog's terms link opens the browser module's page on the terms. */
    @Test
    fun theConsentDialogsTermsOpenInTheBrowserPage() {
        startedApp()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val links = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContentDesc)
        (links.text as Spanned).getSpans(0, links.text.length, ClickableSpan::class.java)[0].onClick(links)

        val page = Robolectric.buildActivity(BrowserActivity::class.java, nextScreen()).setup().get()
        val web = page.findViewById<SZWebView>(R.id.browserWebView).getChildAt(0) as WebView
        assertEquals("https://www.tasks.example//app/delete_user/agreement.html", shadowOf(web).lastLoadedUrl)
    }

    /** A page that asks for the device's location is refused: the browser page has no prompt to ask the user with. */
    @Test
    fun aPageAskingForTheLocationIsRefused() {
        val page = Robolectric.buildActivity(BrowserActivity::class.java, Intent().putExtra("url", "https://www.tasks.example/")).setup().get()
        val web = page.findViewById<SZWebView>(R.id.browserWebView).getChildAt(0) as WebView
        var granted: Boolean? = null
        shadowOf(web).webChromeClient!!.onGeolocationPermissionsShowPrompt("https://www.tasks.example", GeolocationPermissions.Callback { _, allow, _ -> granted = allow })
        assertEquals(false, granted)
    }

    /** A new user's start opens the wheel: the tasks follow the user's state, and the one draw adds the prize's gold. */
    @Test
    fun aNewUsersWheelDrawsOnceAndTheTasksFollowTheUser() {
        startedApp()
        loginAs("10001", token)
        AppCache.getInstance().saveGuideFlag(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val wheel = Robolectric.buildActivity(NewUserActivity::class.java, nextScreen()).setup().get()
        val tasks = wheel.findViewById<LinearLayout>(R.id.llTaskContent)
        idleUntil("the tasks") { tasks.childCount == 3 }
        // the seed user filled the profile and answered a survey, but has not signed in yet
        val states = (0..2).map { tasks.getChildAt(it).findViewById<TextView>(R.id.tvStatus).text.toString() }
        assertEquals(listOf("已完成", "已完成", "去签到"), states)

        val gold = backend.call("/app/center/v2/getUserData", token).asJsonObject["integral"].asInt
        idleUntil("the wheel") { wheel.findViewById<View>(R.id.flPan).visibility == View.VISIBLE }
        wheel.findViewById<View>(R.id.ivStartIndex).performClick()
        val prize = wheel.waitFor<TextView>(R.id.tvResultName).text.toString()
        val won = prize.removeSuffix("金币").toIntOrNull() ?: 0
        assertEquals(gold + won, backend.call("/app/center/v2/getUserData", token).asJsonObject["integral"].asInt)
        wheel.findViewById<View>(R.id.ivStartIndex).performClick()
        idleUntil("the second draw refused") { ShadowToast.getTextOfLatestToast() == "您已抽过奖了" }
    }

    /** The new-user guide lists the server's steps; its button leads to the wheel. */
    @Test
    fun theGuideListsTheStepsAndLeadsToTheWheel() {
        startedApp()
        loginAs("10001", token)
        val guide = Robolectric.buildActivity(UserGuideActivity::class.java).setup().get()
        val steps = guide.findViewById<LinearLayout>(R.id.llContent)
        idleUntil("the steps") { steps.childCount == 3 }
        assertEquals("简单3步，参与抽奖", guide.findViewById<TextView>(R.id.tvTitleDesc).text)
        assertEquals("完成第一份问卷", steps.getChildAt(1).findViewById<TextView>(R.id.tvName).text)
        guide.findViewById<View>(R.id.flSubmit).performClick()
        assertEquals(NewUserActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(guide.isFinishing)
    }

    /** The welfare group page, opened as the gold page's tips open it, shows the three steps for the group's code. */
    @Test
    fun theWelfarePageShowsTheStepsForTheGroupsCode() {
        val app = startedApp()
        app.startActivityWithoutHost(String.format("/main/newWelfare?url=%s", "http://127.0.0.1:8724/welfare/qr.png".encode()))
        val page = Robolectric.buildActivity(NewWelfareActivity::class.java, nextScreen()).setup().get()
        assertEquals(3, page.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertFalse(ShadowToast.getTextOfLatestToast() == "URL不能为空")
        page.findViewById<View>(R.id.tvBack).performClick()
        assertTrue(page.isFinishing)
    }

    /** The withdrawal password is set with the code sent after the captcha page; a wrong code is refused. */
    @Test
    fun theWithdrawalPasswordIsSetWithTheCodeSentAfterTheCaptcha() {
        startedApp()
        loginAs("10001", token)
        val (page, code) = backend.passwordPageWithCode("135790")

        typeInto(page.findViewById(R.id.etCode), if (code == "000000") "111111" else "000000")
        page.findViewById<View>(R.id.tvSubmit).performClick()
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(page.isFinishing)
        typeInto(page.findViewById(R.id.etCode), code)
        page.findViewById<View>(R.id.tvSubmit).performClick()
        idleUntil("the password set") { page.isFinishing }
        assertEquals("提现密码设置成功", ShadowToast.getTextOfLatestToast())
    }

    /** With the server out of reach, asking for the code gives the page back, not left behind the loading view. */
    @Test
    fun theWithdrawalPasswordPageIsGivenBackWhenTheServerIsOutOfReach() {
        val app = startedApp()
        loginAs("10001", token)
        app.startActivityWithoutHost(String.format("/main/forget/password?title=%s", "设置提现密码".encode()))
        val page = Robolectric.buildActivity(ForgetPasswordActivity::class.java, nextScreen()).setup().get()
        listOf(R.id.etPassword, R.id.etPasswordAgain).forEach { typeInto(page.findViewById(it), "135790") }
        backend.stop()
        page.findViewById<View>(R.id.tvGetCode).performClick()
        idleUntil("the code button back") { page.findViewById<View>(R.id.tvGetCode).isEnabled }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.tvInfo) != null })
    }

    /** Review mode's shell: community, the product overview and My, which shows the user and opens the profile. */
    @Test
    fun reviewModesShellHasItsThreeTabsAndMyShowsTheUser() {
        startedApp()
        loginAs("10001", token)
        AppCache.getInstance().saveVerifyStatus(true)
        ARouter.getInstance().build("/main/ab").navigation()
        val shell = Robolectric.buildActivity(ABMainActivity::class.java, nextScreen()).setup().get()
        assertEquals(3, shell.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        shell.findViewById<BottomBarLayout>(R.id.tdBottomBar).getChildAt(2).performClick()
        val my = shell.supportFragmentManager.fragments.filterIsInstance<ABMyFragment>().single().requireView()
        idleUntil("the user") { my.findViewById<TextView>(R.id.tvName).text == "测试用户" }
        my.findViewById<View>(R.id.rlProfile).performClick()
        assertEquals(ABProfileActivity::class.java.name, nextScreen().component!!.className)
    }

    /** Review mode's profile shows the user; a picture from the album, cropped, is uploaded and saved as the avatar. */
    @Test
    fun reviewModesProfileShowsTheUserAndSavesANewAvatar() {
        val store = startStore()
        try {
            startedApp()
            loginAs("10001", token)
            val profile = Robolectric.buildActivity(ABProfileActivity::class.java).setup().get()
            idleUntil("the profile") { profile.findViewById<TextView>(R.id.tvNikeName).text == "测试用户" }
            assertEquals("138****0001", profile.findViewById<TextView>(R.id.tvPhoneNum).text)

            profile.findViewById<View>(R.id.rlHead).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            val album = shadowOf(profile).nextStartedActivityForResult
            val picture = File(profile.cacheDir, "album.jpg").apply { writeBytes(ByteArray(5000) { it.toByte() }) }
            shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("data", arrayListOf(ChooseImage("album.jpg", picture.path))))
            val crop = shadowOf(profile).nextStartedActivityForResult
            val cropped = File(crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!.path!!)
            picture.copyTo(cropped, overwrite = true)
            shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)))
            idleUntil("the saved avatar") { backend.call("/app/center/v2/getUserData", token).asJsonObject["headImgUrl"].asString.isNotEmpty() }
            val url = backend.call("/app/center/v2/getUserData", token).asJsonObject["headImgUrl"].asString
            assertArrayEquals(picture.readBytes(), OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes())
        } finally {
            store.stop()
        }
    }
}
