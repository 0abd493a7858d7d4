/*
 * Runs MainActivity against a BackendServer seeded with user 10001 and checks what the start and
 * the home tab show. This covers the server's sections, popups marked read once shown, the
 * location line, the floating activity, the birthday and privacy dialogs, the update download and
 * the daily sign-in. setUp starts the app and logs in. Several tests change backend.state or a
 * QuestionRoutes setting before main() creates the screen. Results are checked both in views and
 * by calling the backend with the user's token.
 */
package net.dorrinix.dorrinix

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chaychan.library.BottomBarLayout
import com.ms.banner.Banner
import net.dorrinix.base.cache.sp.SpInstance
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.home.my.BindIdentityActivity
import net.dorrinix.dorrinix.ui.activity.ActivityPageActivity
import net.dorrinix.kbt.deviceFix
import net.dorrinix.stubs.backend.QuestionRoutes
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.stubs.upload.ObjectStoreServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The main screen on the start, as the seed user 10001: the home tab, its popups, the update, the sign-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * Built with each test instance, so every test starts from its own seeded backend state;
     * tearDown stops it to free the port.
     */
    private val backend = startBackend()
    /**
     * The seed user's token, used both to log in and for the tests' own backend calls.
     */
    private val token = "seed-token-10001"

    @Before
    fun setUp() {
        startedApp()
        loginAs("10001", token)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Creates, starts and resumes a new MainActivity each time it is called, which sends its start
     * requests to the backend.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The recent answers, the message badge and the open hot surveys; a banner tap goes through the link dispatcher. */
    @Test
    fun theHomeTabShowsTheServersSectionsAndABannerOpensItsLink() {
        val main = main()
        val flipper = main.waitFor<ViewFlipper>(R.id.vfUser)
        // Two children in the flipper show that the recent answers have arrived.
        idleUntil("the recent answers") { flipper.childCount == 2 }
        assertTrue((flipper.getChildAt(0) as TextView).text.contains("日常出行方式调查"))
        idleUntil("the message badge") { main.findViewById<View>(R.id.viewMessageDot).visibility == View.VISIBLE }
        // s3 is answered already
        idleUntil("the hot surveys") { main.findViewById<RecyclerView>(R.id.rvHotTask).adapter!!.itemCount == 4 }

        // The Banner's first child is its ViewPager; its pages exist only once the banner data has
        // arrived.
        val pages = main.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        idleUntil("the banner") { pages.childCount > 0 }
        pages.getChildAt(0).performClick()
        val next = nextScreen()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The banner link comes back to MainActivity with the link under keyUri, instead of
        // opening a page of its own.
        assertEquals("dorrinix://dorrinix?type=5", next.getStringExtra("keyUri"))
    }

    /** The balance notice on the start, the new medal on the My tab, the level-up with its cards on the home tab; each is read once shown. */
    @Test
    fun theStartsPopupsShowOnceAndAreMarkedRead() {
        // Gives the seed user's level-up tip four cards, so the card grid needs a second row,
        // which starts with the fourth card.
        backend.state.getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("levelTip")
            .add("cardList", com.google.gson.JsonParser.parseString("""[{"desc":"a"},{"desc":"b"},{"desc":"c"},{"desc":"9折卡"}]"""))
        val main = main()
        // The balance notice is the first dialog at start, found by its confirm button; its text
        // carries the balance 2.50.
        val notice = dialogWith(R.id.tvConfirm)
        assertTrue(notice.findViewById<TextView>(R.id.tvContent).text.contains("2.50"))
        notice.findViewById<View>(R.id.tvConfirm).performClick()

        val bar = main.findViewById<BottomBarLayout>(R.id.tdBottomBar)
        // Child 3 of the bottom bar is the My tab, where the new medal dialog shows.
        bar.getChildAt(3).performClick()
        assertEquals("初来乍到", dialogWith(R.id.tvValue).findViewById<TextView>(R.id.tvName).text)
        // An empty array from getMedalTip means the app reported the medal as read.
        idleUntil("the medal read") { backend.call("/app/center/getMedalTip", token).asJsonArray.size() == 0 }

        bar.getChildAt(0).performClick()
        val level = dialogWith(R.id.llContent)
        assertEquals("恭喜升到 3 级", level.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle).text)
        // llContent holds rows of cards: the row at index 1 starts with the fourth card, whose
        // TextView at index 1 holds the card's text.
        val fourth = (level.findViewById<LinearLayout>(R.id.llContent).getChildAt(1) as LinearLayout).getChildAt(0) as LinearLayout
        assertEquals("9折卡", (fourth.getChildAt(1) as TextView).text)
        // flag 0 from getLevelTip means the level-up was reported read.
        idleUntil("the level-up read") { backend.call("/app/center/getLevelTip", token).asJsonObject["flag"].asInt == 0 }
    }

    /** With a survey campaign on, its badge shows on the questionnaire tab alone, and opens the campaign. */
    @Test
    fun theCampaignBadgeShowsOnTheQuestionnaireTabAlone() {
        // Turns on the backend's hasActivity setting before the screen starts, so the
        // questionnaire tab has a campaign to show.
        QuestionRoutes.configure(backend, "hasActivity", "1")
        val main = main()
        val badge = main.findViewById<View>(R.id.iv_activity)
        val bar = main.findViewById<BottomBarLayout>(R.id.tdBottomBar)
        // Child 1 is the questionnaire tab; the badge appears only there and is gone again on the
        // home tab, child 0.
        bar.getChildAt(1).performClick()
        idleUntil("the badge") { badge.visibility == View.VISIBLE }
        badge.performClick()
        assertEquals(ActivityPageActivity::class.java.name, nextScreen().component!!.className)
        bar.getChildAt(0).performClick()
        assertEquals(View.GONE, badge.visibility)
    }

    /** The street of the device's fix, the centre icons and the floating activity, each opening its link; its close folds it aside. */
    @Test
    fun theHomeTabShowsTheLocationTheCentreIconsAndTheFloatingActivity() {
        // Location permission is granted before the screen starts; deviceFix then delivers the
        // coordinates that the street line is derived from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = main()
        deviceFix(39.9087, 116.4605)
        idleUntil("the street") { main.findViewById<TextView>(R.id.tvLocation).text == "阳光花园1号楼" }

        val icons = main.findViewById<LinearLayout>(R.id.llCenter)
        idleUntil("the centre icons") { icons.childCount == 3 }
        // The first of the three centre icons is the sign-in, whose link carries type 12.
        assertEquals("签到", icons.getChildAt(0).findViewById<TextView>(R.id.tvName).text)
        icons.getChildAt(0).performClick()
        assertEquals("dorrinix://dorrinix?type=12", nextScreen().getStringExtra("keyUri"))

        val activity = main.findViewById<View>(R.id.rlCircleActivity)
        idleUntil("the floating activity") { activity.visibility == View.VISIBLE }
        activity.performClick()
        assertEquals(BindIdentityActivity::class.java.name, nextScreen().component!!.className)
        main.findViewById<View>(R.id.ivActivityClose).performClick()
        idleUntil("the activity folded") { main.findViewById<View>(R.id.ivActivityClose).visibility == View.GONE }
        // Folding moves the floating view right by half its width, so half of it stays on screen.
        assertEquals(activity.width / 2f, activity.translationX)
    }

    /** On the user's birthday its greeting shows; a privacy policy newer than the one agreed is asked again, and agreeing keeps its version. */
    @Test
    fun theBirthdayGreetingAndANewerPrivacyPolicyShow() {
        // The birthday is stored as month and day: substring(5) of a yyyy-MM-dd date keeps MM-dd.
        backend.state.getAsJsonArray("users")[0].asJsonObject.addProperty("birthday", java.time.LocalDate.now().toString().substring(5))
        QuestionRoutes.configure(backend, "privacyPolicyVersion", "2")
        // agreed to version 1 two hours ago
        val prefs = SpInstance::class.java.getDeclaredField("sp").apply { isAccessible = true }.get(SpInstance.getInstance()) as SharedPreferences
        // An agreement two hours old for version 1, while the server has version 2, so the newer
        // policy is asked again.
        prefs.edit().putLong("showProtocolTime", System.currentTimeMillis() - 7_200_000).putInt("protocolCode", 1).commit()
        main()
        idleUntil("the birthday greeting") {
            ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.text == "生日快乐，测试用户" }
        }
        dialogWith(R.id.tvNext).findViewById<View>(R.id.tvNext).performClick()
        // Agreeing through tvNext stores the server's version 2 as the agreed one.
        assertEquals(2, prefs.getInt("protocolCode", 0))
    }

    /** A newer release is offered on the start; updating downloads it into the update folder and asks to install it. */
    @Test
    fun aNewerReleaseIsDownloadedIntoTheUpdateFolderAndInstalled() {
        // 30,000 bytes in a repeating 0 to 250 pattern, so a truncated or shifted download fails
        // the byte comparison.
        val apk = ByteArray(30_000) { (it % 251).toByte() }
        // Port 0 lets the system pick a free port, which store.port then gives for the URL.
        val store = ObjectStoreServer("127.0.0.1", 0)
        try {
            val url = "http://127.0.0.1:${store.port}/releases/dorrinix-2.apk"
            // The package is uploaded with PUT first, so the release the backend offers points at
            // a file that exists.
            OkHttpClient().newCall(Request.Builder().url(url).put(apk.toRequestBody()).build()).execute().close()
            // Offers release 2 on the backend with the package URL and the note that the update
            // dialog shows.
            backend.release(2, "1", url, "修复已知问题，新增签到提醒")

            main()
            val offer = dialogWith(R.id.tvUpdate)
            assertEquals("修复已知问题，新增签到提醒", offer.findViewById<TextView>(R.id.tvContent).text)
            offer.findViewById<View>(R.id.tvUpdate).performClick()

            var install: Intent? = null
            // Other activities may start first, so started intents are taken until one has
            // ACTION_VIEW.
            idleUntil("the install request") {
                install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                install?.action == Intent.ACTION_VIEW
            }
            assertEquals("application/vnd.android.package-archive", install!!.type)
            // The download must land as update.apk in FileUtils.updateDir, equal byte for byte to
            // the uploaded package.
            assertArrayEquals(apk, File(FileUtils.updateDir, "update.apk").readBytes())
        } finally {
            store.stop()
        }
    }

    /** A release whose package the server does not have is not installed. */
    @Test
    fun aReleaseWhosePackageIsMissingIsNotInstalled() {
        // The URL points at the backend itself, which holds no package under this path, so the
        // download cannot succeed.
        backend.release(2, "1", "http://127.0.0.1:${backend.port}/releases/dorrinix-2.apk", "修复已知问题，新增签到提醒")
        main()
        dialogWith(R.id.tvUpdate).findViewById<View>(R.id.tvUpdate).performClick()
        val download = dialogWith(R.id.progressBar)
        // The progress dialog closes once the download has ended, which here means it failed.
        idleUntil("the download's end") { !download.isShowing }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every started activity; none may be an ACTION_VIEW install request.
        generateSequence { app.nextStartedActivity }.forEach { assertFalse(it.action == Intent.ACTION_VIEW) }
    }

    /** The day's sign-in overlay on the start: taking today's reward marks the day; the reminder switch is kept. */
    @Test
    fun theSignInOverlayTakesTodaysRewardAndKeepsTheReminderSwitch() {
        val main = main()
        // The sign-in overlay appears at start; before today is claimed, its take button shows the
        // unclaimed label.
        val take = main.waitFor<TextView>(R.id.ivTake)
        assertEquals("领取", take.text)
        take.performClick()
        idleUntil("today taken") { take.text == "今日已领取" }
        assertFalse(take.isEnabled)
        // singState 0 from userSignInfos marks today as taken on the backend.
        assertEquals("0", backend.call("/app/center/task/v5/userSignInfos", token).asJsonObject["singState"].asString)

        val remind = main.findViewById<CheckBox>(R.id.cbSignSwitch)
        // The reminder starts on for the seed user; a click turns it off, which reaches the
        // backend as signRemind 0.
        assertTrue(remind.isChecked)
        remind.performClick()
        idleUntil("the reminder off") {
            backend.call("/app/center/task/v5/userSignInfos", token).asJsonObject["signRemind"].asString == "0"
        }
    }

    /** A day already signed elsewhere is refused with the server's word, and the screen is not left behind the loading view. */
    @Test
    fun theSignInOverlayRefusedLeavesNoLoadingView() {
        val main = main()
        val take = main.waitFor<TextView>(R.id.ivTake)
        // Signing today directly on the backend makes the app's own attempt refused.
        backend.call("/app/center/task/v6/userSign", token)
        take.performClick()
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "今日已签到" }
        // No showing dialog may still hold a tvInfo view, which shows that the loading dialog
        // closed after the refusal.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.tvInfo) != null })
    }
}
