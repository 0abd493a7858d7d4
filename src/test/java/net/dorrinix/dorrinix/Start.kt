/*
 * Runs the whole start-up path as one script and prints the visible text of each screen: a local
 * backend, the splash consent dialog, SMS login through the captcha page, then the main screen.
 * texts walks a view tree for shown labels, show prints them under a title, and open builds
 * whatever activity class an intent names. The backend is stopped in finally, so a failed step
 * still shuts it down.
 */
package net.dorrinix.dorrinix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.ui.activity.splash.SplashActivity
import net.dorrinix.dorrinix.ui.view.InputView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The program's start (README): the backend stand-in, then the launcher inside PApp, as a user
 * goes through it (consent, SMS login as the seed user), printing what each screen shows.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Collects labels depth first and drops hidden views along with their children. EditText is
     * tested before TextView because it is a TextView, so typed input is never printed. Example: a
     * visible layout holding a TextView "OK" and a gone TextView yields ["OK"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is EditText -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Output is cut at 1500 characters so a long list does not flood the log.
     */
    private fun show(title: String, root: View) = println("== $title\n" + texts(root).joinToString(" | ").take(1500))

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun start() {
        val backend = startBackend()
        try {
            shadowOf(app).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
            )
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            val consent = ShadowDialog.getLatestDialog()
            show("SplashActivity: consent dialog", consent.window!!.decorView)
            consent.findViewById<TextView>(R.id.tvNext).performClick()

            val loginIntent = nextScreen()
            // The class comes from the intent rather than being fixed, so the script follows
            // whatever screen the splash chose.
            val login = open(loginIntent, Class.forName(loginIntent.component!!.className) as Class<Activity>)
            show(login.javaClass.simpleName, login.window.decorView)
            val phone = "13800000001"
            typeInto(login.findViewById<InputView>(R.id.input_phone), phone)
            login.findViewById<TextView>(R.id.getCode).performClick()
            // Asking for a code opens a dialog that holds the captcha page; the loop waits until
            // that dialog exists.
            idleUntil("the captcha page") { ShadowDialog.getLatestDialog()?.findViewById<SZWebView>(R.id.webView) != null }
            val page = ShadowDialog.getLatestDialog().findViewById<SZWebView>(R.id.webView).getChildAt(0) as WebView
            println("== captcha page: " + shadowOf(page).lastLoadedUrl + " (solved through its AppInterface)")
            val js = shadowOf(page).getJavascriptInterface("AppInterface")
            // Calls the page's JavaScript bridge by reflection, as the page would after a solved
            // slider, with a fixed JSON payload.
            js.javaClass.getMethod("sliderSuccess", String::class.java).invoke(js, """{"csessionid":"s","nc_token":"n","sig":"g"}""")
            // smsCode may throw until a code has been sent, hence the runCatching.
            idleUntil("the SMS code") { runCatching { backend.smsCode(phone) }.getOrNull() != null }
            println("== SMS code sent to $phone: " + backend.smsCode(phone))
            typeInto(login.findViewById<InputView>(R.id.input_code), backend.smsCode(phone))
            login.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
            login.findViewById<TextView>(R.id.tvLogin).performClick()

            val mainIntent = nextScreen()
            val main = open(mainIntent, Class.forName(mainIntent.component!!.className) as Class<Activity>)
            // More than eight shown labels is taken to mean the home tab has filled in from the
            // server.
            idleUntil("the home tab's data") { texts(main.window.decorView).size > 8 }
            // The tabs' requests end before the stand-in stops.
            idleUntil("the main screen's requests") { backend.quietFor(1000) }
            show(main.javaClass.simpleName, main.window.decorView)
        } finally {
            backend.stop()
        }
    }
}
