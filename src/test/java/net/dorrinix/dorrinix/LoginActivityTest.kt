/*
 * Drives LoginActivity end to end against the backend. Typing the phone and asking for a code
 * opens a captcha dialog, whose web page is answered through its JavaScript interface, and the
 * backend then holds an SMS code. A wrong code must leave the token empty and show the server's
 * message. The real code must start MainActivity and store a token and user id 10001. Each test
 * instance starts its own backend, which is stopped after the test.
 */
package net.dorrinix.dorrinix

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import net.dorrinix.browser.SZWebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.view.InputView
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Phone + SMS code login through the captcha page. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val backend = startBackend()
    private val phone = "13800000001"

    @Before
    fun setUp() {
        // what the splash screen did before: consent, and the review check answered "not in review"
        (RuntimeEnvironment.getApplication() as PApp).onConfirmProtocol()
        AppCache.getInstance().saveVerifyStatus(false)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCaptchaLeadsToTheCodeAndOnlyTheRightCodeLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        typeInto(login.findViewById<InputView>(R.id.input_phone), phone)
        login.findViewById<TextView>(R.id.getCode).performClick()

        // the captcha page answers through the JS object the screen gives it
        idleUntil("the captcha page") { ShadowDialog.getLatestDialog()?.findViewById<SZWebView>(R.id.webView) != null }
        // Fetched again after the wait; the first child of SZWebView is the WebView that carries
        // the interface.
        val page = ShadowDialog.getLatestDialog().findViewById<SZWebView>(R.id.webView).getChildAt(0) as WebView
        val js = shadowOf(page).getJavascriptInterface("AppInterface")
        js.javaClass.getMethod("sliderSuccess", String::class.java)
            .invoke(js, """{"csessionid":"s1","nc_token":"n1","sig":"g1"}""")
        // runCatching treats a throw from smsCode the same as no code yet.
        idleUntil("the SMS code") { runCatching { backend.smsCode(phone) }.getOrNull() != null }
        val code = backend.smsCode(phone)

        login.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        // Picks a code that can never equal the real one: a real code of 000000 gets 111111, and
        // anything else, say 482913, gets 000000.
        typeInto(login.findViewById<InputView>(R.id.input_code), if (code == "000000") "111111" else "000000")
        login.findViewById<TextView>(R.id.tvLogin).performClick()
        idleUntil("the server's message") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // An empty token shows that the wrong code did not log in.
        assertEquals("", AppCache.getInstance().getUseToken())

        typeInto(login.findViewById<InputView>(R.id.input_code), code)
        login.findViewById<TextView>(R.id.tvLogin).performClick()
        // The next started intent must name MainActivity, and the cache must now hold a token and
        // the seed user's id.
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(AppCache.getInstance().getUseToken().isNotEmpty())
        assertEquals("10001", AppCache.getInstance().getUserId())
    }
}
