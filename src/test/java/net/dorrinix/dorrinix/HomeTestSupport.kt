/*
 * Shared helpers for the Robolectric tests, each working against a running BackendServer.
 * startedApp puts the application into the state the other tests expect, and call posts JSON to
 * the backend and unwraps the reply's data member. dialogWith, waitFor and passCaptcha poll and
 * drive the UI. passwordPageWithCode chains them: it routes to the password page and builds it
 * from the next started intent, then types the password and asks for a code. It then passes the
 * captcha in the dialog that appears and waits until the backend holds a code for the fixed phone.
 * startedApp should run before anything that routes through ARouter or shares files through
 * FileProvider.
 */
package net.dorrinix.dorrinix

import android.app.Activity
import androidx.core.content.FileProvider
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.stubs.backend.BackendServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** What the splash screen did before: consent, no review mode; ARouter told of this test's app. */
fun startedApp(): PApp {
    // Robolectric's application for the current test; the cast fails if a test configures another
    // Application class.
    val app = RuntimeEnvironment.getApplication() as PApp
    // Consent comes first; PAppTest checks that the modules are present after this call.
    app.onConfirmProtocol()
    AppCache.getInstance().saveVerifyStatus(false)
    // ARouter keeps the Application it was first initialised with; a process has one.
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, app)
    // and FileProvider the folders of the process's first test
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    return app
}

/** The data of the stand-in's reply to a request the app would make as the user of the token. */
fun BackendServer.call(path: String, token: String, vararg params: Pair<String, String>): JsonElement {
    // The token and any extra pairs go into one flat JSON object, and later pairs win on a
    // duplicate key, so a pair named token replaces the given token. Example: call(path, "t",
    // "phoneToken" to "x") posts {"token":"t","phoneToken":"x"}.
    val body = JSONObject(mapOf("token" to token, *params)).toString().toRequestBody("application/json".toMediaType())
    // Always loopback on the server's port over plain HTTP, and always POST, even for reads such
    // as getUserData.
    val request = Request.Builder().url("http://127.0.0.1:$port$path").post(body).build()
    // use closes the response once the body is read, and a null body throws. The reply must be a
    // JSON object, and only its data member comes back, so callers read fields such as integral
    // inside data.
    return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()) }
        .asJsonObject.get("data")
}

/** The latest showing dialog that holds the view, waiting for it. */
fun dialogWith(id: Int): android.app.Dialog {
    // Assigned inside the polling lambda, so the dialog seen on the last poll is the one returned.
    var found: android.app.Dialog? = null
    // The resource entry name labels the wait, so a timeout names the view rather than a number.
    idleUntil("a dialog with ${RuntimeEnvironment.getApplication().resources.getResourceEntryName(id)}") {
        // lastOrNull takes the most recently shown match, and isShowing skips dialogs that were
        // dismissed but remain in the shown list.
        found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.view.View>(id) != null }
        found != null
    }
    // The !! relies on idleUntil returning only after the lambda has answered true.
    return found!!
}

/** The activity's view once it is there, waiting for it. */
fun <T : android.view.View> Activity.waitFor(id: Int): T {
    // Polls until the view exists, then looks it up again; T is not checked here, so a wrong type
    // fails where the caller uses the view.
    idleUntil(resources.getResourceEntryName(id)) { findViewById<T>(id) != null }
    return findViewById(id)
}

/** The captcha page in the dialog passes: it answers through the JS object the screen gave it. */
fun passCaptcha(dialog: android.app.Dialog) {
    // SZWebView holds the real WebView as its first child, and the JavaScript interface is
    // registered on that child.
    val page = dialog.findViewById<net.dorrinix.browser.SZWebView>(R.id.webView).getChildAt(0) as android.webkit.WebView
    // shadowOf returns the object the screen added under the name AppInterface; its type is not
    // known here, so the method is found by reflection.
    val js = org.robolectric.Shadows.shadowOf(page).getJavascriptInterface("AppInterface")
    // Calling sliderSuccess directly plays the user finishing the slider; the JSON carries
    // csessionid, nc_token and sig with fixed values.
    js.javaClass.getMethod("sliderSuccess", String::class.java).invoke(js, """{"csessionid":"s1","nc_token":"n1","sig":"g1"}""")
}

/** The withdrawal password page reached by its route, the password typed twice and the SMS code asked for after the captcha; the page and the code sent. */
fun BackendServer.passwordPageWithCode(password: String): Pair<net.dorrinix.dorrinix.ui.activity.ForgetPasswordActivity, String> {
    // encode keeps the non-ASCII title intact inside the query value; the route starts without a
    // host activity, and nextScreen collects its intent below.
    RuntimeEnvironment.getApplication().startActivityWithoutHost(String.format("/main/forget/password?title=%s", "设置提现密码".encode()))
    // setup takes the activity through create, start and resume with the routed intent, so the
    // page reads its title from it.
    val page = org.robolectric.Robolectric.buildActivity(net.dorrinix.dorrinix.ui.activity.ForgetPasswordActivity::class.java, nextScreen()).setup().get()
    // Both password fields get the same value before the code is asked for.
    listOf(R.id.etPassword, R.id.etPasswordAgain).forEach { typeInto(page.findViewById(it), password) }
    // The click opens the captcha dialog, which dialogWith then waits for.
    page.findViewById<android.view.View>(R.id.tvGetCode).performClick()
    passCaptcha(dialogWith(R.id.webView))
    // The code is looked up for the fixed number 13800000001, so the caller should be logged in as
    // the user who owns that number.
    idleUntil("the SMS code") { smsCode("13800000001") != null }
    // smsCode is read again after the wait, and the page is returned with it so the caller can
    // type it in.
    return page to smsCode("13800000001")!!
}
