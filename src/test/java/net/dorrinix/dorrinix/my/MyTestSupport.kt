package net.dorrinix.dorrinix.my

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.dorrinix.base.cache.AppCache
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.loginAs
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.kbt.app
import net.dorrinix.kbt.open
import net.dorrinix.kbt.withText
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The token loginAs stores for user 10001; backendData sends the same token, so both sides act as
 * that user.
 */
const val seedToken = "seed-token-10001"

/** What the app did before the My tab's screens: consent, no review mode, the seed user logged in. */
fun enterAsSeedUser() {
    // Consent is confirmed and review mode switched off before login, so screens open as they
    // would for a normal logged-in user.
    app.onConfirmProtocol()
    AppCache.getInstance().saveVerifyStatus(false)
    loginAs("10001", seedToken)
    // ARouter keeps the Application it was first initialised with; a process has one.
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, app)
    // Drains every activity recorded as started so far, so the first nextScreen a test calls
    // returns a screen that test started.
    while (shadowOf(app).nextStartedActivity != null) Unit
}

/** Opens the screen a link of the app's link dispatcher (dorrinix://dorrinix?type=...), followed from a screen, leads to. */
fun <T : Activity> openLink(link: String, type: Class<T>): T {
    // A throwaway plain activity follows the link, as a screen would when the user taps it; the
    // dispatcher's started intent is then caught by nextScreen.
    Robolectric.buildActivity(Activity::class.java).setup().get().startActivity(Uri.parse(link))
    return open(nextScreen(), type)
}

/** The next screen the activity started, opened as the system would. */
fun <T : Activity> Activity.openNext(type: Class<T>): T = open(shadowOf(this).nextStartedActivity ?: nextScreen(), type)

/** The data a login-only endpoint of the backend stand-in answers for the seed user (what is stored). */
fun backendData(path: String, vararg params: Pair<String, String>): JsonObject {
    // Every parameter is added as a string property next to the token, e.g. "status" to "1" posts
    // {"token":"seed-token-10001","status":"1"}.
    val body = JsonObject().apply { addProperty("token", seedToken); params.forEach { addProperty(it.first, it.second) } }
    // The port is taken from the app's own api_host resource, so the helper reaches the same
    // backend the app under test calls.
    val port = app.getString(net.dorrinix.base.R.string.api_host).let { Uri.parse(it).port }
    // execute() runs the request synchronously on the test thread, so the returned data reflects
    // what the backend held at that moment.
    val reply = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port$path")
        .post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute()
    // The reply must have a body that is a JSON object, or parsing fails the test.
    return JsonParser.parseString(reply.body!!.string()).asJsonObject
}

/** Passes the slider captcha of the latest dialog, answering through the JS object the screen gave it. */
fun passSliderCaptcha() {
    // Waits until the latest dialog contains the captcha's web view, since the dialog may still be
    // loading.
    idleUntil("the captcha page") { ShadowDialog.getLatestDialog()?.findViewById<SZWebView>(R.id.webView) != null }
    // The SZWebView holds the real WebView as its first child, and only that one carries the JS
    // interfaces.
    val page = ShadowDialog.getLatestDialog().findViewById<SZWebView>(R.id.webView).getChildAt(0) as WebView
    // Robolectric's WebView shadow keeps each object added with addJavascriptInterface under its
    // name, so the screen's "AppInterface" object can be fetched.
    val js = shadowOf(page).getJavascriptInterface("AppInterface")
    // Called by reflection with the JSON a solved slider hands back, just as the page's script
    // would call it.
    js.javaClass.getMethod("sliderSuccess", String::class.java).invoke(js, """{"csessionid":"s1","nc_token":"n1","sig":"g1"}""")
}

/** The result the activity was finished with. */
fun Activity.result(): Intent? = shadowOf(this).resultIntent

/**
 * Reads a TextView's text; it throws when the activity has no view of that id.
 */
fun Activity.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()

/** Picks an item of the latest dialog's list (an album-or-camera choice and the like). */
fun chooseInLatestDialog(index: Int) {
    // Both the AndroidX and platform AlertDialog are handled; any other latest dialog fails with
    // an AssertionError naming it.
    when (val dialog = ShadowDialog.getLatestDialog()) {
        is androidx.appcompat.app.AlertDialog -> dialog.listView.performItemClick(null, index, 0)
        is android.app.AlertDialog -> dialog.listView.performItemClick(null, index, 0)
        else -> throw AssertionError("no list dialog: $dialog")
    }
}

/** Answers the album picker the activity opened with one new picture; returns its file. */
fun Activity.pickFromAlbum(name: String): java.io.File {
    // The activity must already have started the album for a result; this takes that request so
    // the result can be sent back to it.
    val album = shadowOf(this).nextStartedActivityForResult
    // The bytes are seeded from the name's hash, so the same name always yields the same 4000
    // bytes and the upload can be compared later.
    val picture = java.io.File(app.cacheDir, name).apply { writeBytes(kotlin.random.Random(name.hashCode()).nextBytes(4000)) }
    // The picture is returned in the "data" list of ChooseImage, the form the album picker's
    // result takes.
    shadowOf(this).receiveResult(album.intent, Activity.RESULT_OK,
        Intent().putParcelableArrayListExtra("data", arrayListOf(net.dorrinix.baseui.album.ChooseImage(name, picture.path))))
    return picture
}

/**
 * Null when no toast has been shown.
 */
fun latestToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()

/** A screen of the app's to start others from, as the My tab and its screens do. */
fun host(): androidx.fragment.app.FragmentActivity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()

/** The views of the screen showing exactly the text. */
fun Activity.shown(text: String) = window.decorView.withText(text)

/** The nearest view around this one that holds a view of the id (the row a title belongs to). */
fun View.rowWith(id: Int): View = if (findViewById<View>(id) != null) this else (parent as View).rowWith(id)

/**
 * The popup most recently shown anywhere in the app.
 */
private fun latestPopup(): android.widget.PopupWindow? = shadowOf(app).latestPopupWindow

/**
 * False when no popup has been shown or its content does not contain the text.
 */
fun latestPopupShows(text: String) = latestPopup()?.contentView?.withText(text)?.isNotEmpty() == true

/**
 * Throws when there is no popup or the text is not shown exactly once in it.
 */
fun clickInLatestPopup(text: String) = latestPopup()!!.contentView.withText(text).single().performClick()

/** WeChat is on the device, with the launcher page the sign-in and share requests go to. */
fun installWeChat() {
    // Installs the question tests' WeChat package first, then gives it a MAIN/LAUNCHER page so
    // sign-in and share intents aimed at WeChat resolve.
    net.dorrinix.dorrinix.question.installWeChat()
    val weChat = android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
    shadowOf(app.packageManager).addActivityIfNotPresent(weChat)
    shadowOf(app.packageManager).addIntentFilterForActivity(weChat,
        android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}
