/*
 * Robolectric tests drive the survey screen as other screens start it: openSurvey launches
 * QuestionDetailActivity from a bare launcher activity, and the test then waits for the rules
 * fragment, the pre-screen views or the WebView's loaded address. Once a page has loaded, the
 * tests call the JavaScript bridges themselves, where the web page would call them. Each test
 * instance starts its own stub backend and stops it in tearDown. Outcomes are checked through the
 * records that backend kept, read with QuestionRoutes.records under "10001". The page, bridge and
 * answerSurvey extensions are also used by tests outside this class, which start the survey for a
 * result.
 */
package net.dorrinix.dorrinix.question

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.QuestionRuleDialog
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareReportDialog
import net.dorrinix.dorrinix.dialog.ShareWeChatDialog
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailJsBridge
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.open
import net.dorrinix.kbt.text
import net.dorrinix.stubs.backend.QuestionRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Takes the SZWebView's first child and casts it to WebView, so shadowOf can reach its last loaded
 * address, its WebChromeClient and its JavaScript interfaces. If that child is not a WebView, the
 * cast throws ClassCastException.
 */
internal val QuestionDetailActivity.page get() = findViewById<SZWebView>(R.id.pWebview).getChildAt(0) as WebView

/** The survey's own bridge, as its page finds it. */
val QuestionDetailActivity.bridge get() = shadowOf(page).getJavascriptInterface("question") as QuestionDetailJsBridge

/** The screen opened the survey page for a result; the page's bridge hands the answer back, and the page closes. */
fun Activity.answerSurvey(answer: String) {
    // Takes the intent the calling screen started for a result. Robolectric returns null when
    // nothing was started that way, so this must run after the screen has asked for the survey.
    val started = shadowOf(this).nextStartedActivityForResult.intent
    // Builds the survey screen from that same intent, so the result can be matched back to it.
    val survey = open(started, QuestionDetailActivity::class.java)
    // Hands the answer JSON straight to the bridge's finish, as the page would, and the next line
    // requires that call to finish the activity.
    survey.bridge.finish(answer)
    assertTrue(survey.isFinishing)
    // Returns the survey's result code and intent to the caller, keyed by the started intent, as
    // the platform would when the survey closes.
    shadowOf(this).receiveResult(started, shadowOf(survey).resultCode, shadowOf(survey).resultIntent)
}

/** The survey page (QuestionDetailActivity) as the lists open it, with its web page's bridges. */
@RunWith(RobolectricTestRunner::class)
class QuestionDetailTest {
    /**
     * JUnit creates a new instance for every test, so each test gets a fresh backend and its
     * state; tearDown stops it even when the test fails.
     */
    private val backend = startBackend()

    @Before
    fun setUp() {
        // Every test runs as the seed user, and the backend keeps that user's records under
        // "10001".
        enterKbtAsSeedUser()
        // Installs the WeChat package before any screen opens, so the share sheets in this class
        // offer the WeChat targets.
        installWeChat()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * share defaults to false. Only the first test passes true, and it is the one that opens the
     * sheet from the title bar.
     */
    private fun openSurvey(id: String, share: Boolean = false): QuestionDetailActivity {
        QuestionDetailActivity.start(launcher(), id, share = share)
        // open builds the screen from the intent the launcher just started, so the screen receives
        // the id and share flag that start packed into it.
        return open(nextScreen(), QuestionDetailActivity::class.java)
    }

    /** A survey with rules opens on them; the next step loads its page, a photo the page asks for comes from the album, and it is shared from the title bar. */
    @Test
    fun aSurveyShowsItsRulesThenItsPageTakesAPhotoAndIsShared() {
        val survey = openSurvey("s1", share = true)
        var rules: View? = null
        // The rules fragment is looked up by the tag "fragmentTag", and its view stays null until
        // the fragment is created. The lambda therefore stores the view and reports whether it
        // exists yet.
        idleUntil("the rules") { rules = survey.supportFragmentManager.findFragmentByTag("fragmentTag")?.view; rules != null }
        assertEquals("18-60岁", rules!!.text(R.id.tvBaseRequire))
        rules!!.findViewById<View>(R.id.ivRule).performClick()
        // ivRule opens the rule dialog, and shownDialog waits until that fragment's dialog is
        // showing.
        val rule = survey.shownDialog(QuestionRuleDialog::class.java)
        // The rule text arrives after the dialog appears, so the test waits for it instead of
        // asserting it at once.
        idleUntil("the rule's text") { rule.requireView().text(R.id.tvDetail) == "每人限答一次，作答时间不少于 3 分钟" }
        rule.dismiss()
        rules!!.findViewById<View>(R.id.tvNext).performClick()
        // tvNext leaves the rules. The wait ends only when the WebView's last loaded address is
        // survey s1's page address from the backend.
        idleUntil("the survey's page") { shadowOf(survey.page).lastLoadedUrl == "https://questionnaire-a.example/s1" }

        var picked: Array<Uri>? = null
        shadowOf(survey.page).webChromeClient!!.onShowFileChooser(survey.page, ValueCallback { picked = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        })
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 0, 0)
        val album = nextScreen()
        assertEquals(ImageChooseActivity::class.java.name, album.component!!.className)
        // Returns RESULT_OK with a "data" list holding one ChooseImage. The screen passes that
        // image's path to the page's callback, which the next line checks as the Uri path.
        shadowOf(survey).receiveResult(album, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("data", arrayListOf(ChooseImage("a.jpg", "/sdcard/a.jpg"))))
        assertEquals("/sdcard/a.jpg", picked!!.single().path)

        // The more button in the title bar opens ShareDialogImpl.
        survey.titleView!!.findViewById<View>(R.id.ivMore).performClick()
        val sheet = survey.shownDialog(ShareDialogImpl::class.java)
        // Counts the views carrying each label in the sheet's window. One each for WeChat, Moments
        // and copy link means each target is offered exactly once, which needs the package
        // installed in setUp.
        assertEquals(listOf(1, 1, 1), listOf("微信", "朋友圈", "复制链接").map { sheet.dialog!!.window!!.decorView.withText(it).size })
    }

    /** The pre-screen questions come first: the age is checked, the city picked from the list, and an answer the survey does not take ends with the reason. */
    @Test
    fun thePreScreenChecksTheAnswersAndTellsWhyTheSurveyIsClosed() {
        // Survey s2 has pre-screen questions, so the screen shows native fields instead of a web
        // page.
        val survey = openSurvey("s2")
        // tvLocation is null until the pre-screen layout is added, which is why this waits rather
        // than clicking at once.
        idleUntil("the pre-screen questions") { survey.findViewById<View>(R.id.tvLocation) != null }
        survey.findViewById<View>(R.id.tvLocation).performClick()
        var picker: android.app.Dialog? = null
        // getShownDialogs keeps dialogs that have already closed, so the filter requires a dialog
        // that is still showing and has a confirm label. The last match is the city picker.
        idleUntil("the city list") { picker = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window!!.decorView.withText("确定").isNotEmpty() }; picker != null }
        // Confirming the picker's default choice gives "北京市 北京市". The backend receives that city
        // as "110000-110100", as asserted at the end.
        picker!!.window!!.decorView.clickText("确定")
        assertEquals("北京市 北京市", survey.findViewById<TextView>(R.id.tvLocation).text.toString())
        // tvMan sets the gender, which is sent as "1".
        survey.findViewById<View>(R.id.tvMan).performClick()
        survey.findViewById<TextView>(R.id.tvAge).text = "14"
        // With the age at 14, tvNext stops on a toast giving 15 as the minimum. single() below
        // shows that this refusal sent nothing to the backend.
        survey.findViewById<View>(R.id.tvNext).performClick()
        assertEquals("年龄不能小于15岁", ShadowToast.getTextOfLatestToast())
        survey.findViewById<TextView>(R.id.tvAge).text = "16"
        // At 16 the local check passes and the answers are sent. The backend then refuses them,
        // and its reason shows in tvMsg.
        survey.findViewById<View>(R.id.tvNext).performClick()
        idleUntil("the reason") { survey.findViewById<TextView>(R.id.tvMsg)?.text?.toString() == "很抱歉，您不符合本问卷的参与条件" }
        // single() requires exactly one pre-screen answer, which is the one sent with age 16.
        val answer = QuestionRoutes.records(backend, "10001", "frontAnswers").single().asJsonObject
        assertEquals(listOf("110000-110100", "1", "16"), listOf("city", "gender", "age").map { answer[it].asString })
    }

    /** A survey the user has answered is not opened again. */
    @Test
    fun anAnsweredSurveyIsNotOpenedAgain() {
        // Survey s3 is already answered in the seed user's backend state, so the screen shows the
        // reason instead of any page.
        val survey = openSurvey("s3")
        idleUntil("the reason") { survey.findViewById<TextView>(R.id.tvMsg)?.text?.toString() == "您已参与过该问卷" }
    }

    /** The page's app_share shows the report poster, shared to WeChat and reported; app_completeUserInfo opens the profile. */
    @Test
    fun thePageSharesTheReportPosterAndAsksForTheProfile() {
        val survey = openSurvey("s5")
        // Any loaded address is enough here: once the page has loaded, the bridges are registered
        // on the WebView.
        idleUntil("the survey's page") { shadowOf(survey.page).lastLoadedUrl != null }
        // The "control" bridge is reached only as an Object, so its methods are called by
        // reflection. getMethod throws NoSuchMethodException if a name or parameter list no longer
        // matches.
        val bridge = shadowOf(survey.page).getJavascriptInterface("control")
        // app_share takes one JSON string. Its userName, surveyAnswerCount and goldTotal fill the
        // poster, and image is left empty.
        bridge.javaClass.getMethod("app_share", String::class.java).invoke(bridge,
            """{"title":"问卷达人","userName":"测试用户","goldTotal":"1200","surveyAnswerCount":"12","image":"","url":"https://share.example/report/10001"}""")
        val poster = survey.shownDialog(ShareReportDialog::class.java)
        val view = poster.dialog!!.window!!.decorView
        // The poster puts "@" before the user name and shows surveyAnswerCount and goldTotal as
        // given: "12" and "1200".
        assertEquals(listOf("@测试用户", "12", "1200"), listOf(R.id.tvUserName, R.id.tvCount, R.id.tvMoney).map { view.text(it) })
        // The cast requires ivCode to hold a BitmapDrawable, and the assertion requires that
        // drawable to have a bitmap.
        assertNotNull((view.findViewById<android.widget.ImageView>(R.id.ivCode).drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        view.findViewById<View>(R.id.ivShareWeChat).performClick()
        // Sharing the poster to WeChat starts an intent aimed at the WeChat package.
        assertEquals("com.tencent.mm", nextScreen().`package`)
        idleUntil("the report") { QuestionRoutes.records(backend, "10001", "shares").size() == 1 }
        // The poster share is reported as a single record with type "3".
        assertEquals("3", QuestionRoutes.records(backend, "10001", "shares")[0].asJsonObject["type"].asString)

        // app_completeUserInfo takes no arguments and starts the profile screen.
        bridge.javaClass.getMethod("app_completeUserInfo").invoke(bridge)
        assertEquals(PerfectedProfileActivity::class.java.name, nextScreen().component!!.className)
    }

    /** The other bridge's share opens the WeChat-only sheet, sharing to WeChat; WeChat's answer is reported; showShare puts the share button up. */
    @Test
    fun theOtherBridgeSharesThroughTheWeChatSheet() {
        val survey = openSurvey("s5")
        idleUntil("the survey's page") { shadowOf(survey.page).lastLoadedUrl != null }
        // This is the "question" bridge, QuestionDetailJsBridge, reached through the bridge
        // extension rather than by reflection.
        val bridge = survey.bridge
        bridge.share()
        val sheet = survey.shownDialog(ShareWeChatDialog::class.java)
        // parent = true clicks the container around the "朋友圈" label, because that container takes
        // the click.
        sheet.dialog!!.window!!.decorView.clickText("朋友圈", parent = true)
        val sent = nextScreen()
        assertEquals("com.tencent.mm", sent.`package`)
        // WeChat's answer comes back as RESULT_OK with an empty intent, and that answer is what
        // gets reported.
        shadowOf(survey).receiveResult(sent, Activity.RESULT_OK, Intent())
        idleUntil("the report") { QuestionRoutes.records(backend, "10001", "shares").size() == 1 }
        val report = QuestionRoutes.records(backend, "10001", "shares")[0].asJsonObject
        // This path leaves one record, with flag "1". The list's share sheet, by contrast, reports
        // both the tap (flag "0") and the result (flag "1").
        assertEquals(listOf("s5", "1", "0", "1"), listOf("taskId", "type", "way", "flag").map { report[it].asString })
        // showShare makes the title bar's more button visible. The test waits for that, because
        // the change is not immediate.
        bridge.showShare("b1")
        idleUntil("the share button") { survey.titleView!!.findViewById<View>(R.id.ivMore).visibility == View.VISIBLE }
    }
}
