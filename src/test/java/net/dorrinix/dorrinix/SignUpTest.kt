/*
 * Drives the sign-in routes other than the SMS login, each against a fresh backend. startedApp
 * prepares the app when the test instance is made, and phone and location permissions are granted
 * before each test. oneClickAs sets the device's line number and accepts the dialog that
 * LoginActivity shows on setup. wechatBindsPhone makes WeChat appear installed, answers the
 * authorisation request, and binds a phone with the captcha and SMS code. The remaining tests
 * cover a new user's profile after one-click, LoginPhoneActivity, VerifyPhoneActivity and
 * VerifyPhoneTakeFragment, each checked against what the backend stores.
 */
package net.dorrinix.dorrinix

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyActivity
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.activity.login.LoginPhoneActivity
import net.dorrinix.dorrinix.ui.activity.login.VerifyPhoneActivity
import net.dorrinix.dorrinix.ui.activity.login.VerifyPhoneTakeFragment
import net.dorrinix.kbt.deviceFix
import net.dorrinix.kbt.latestDialog
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signing in other than by the SMS login: WeChat, one-click, the new user's profile, the older phone login. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val backend = startBackend()
    private val app = startedApp()

    /**
     * Granted up front so reading the phone number and the location needs no permission prompt.
     */
    @Before
    fun setUp() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    @After
    fun tearDown() = backend.stop()

    /** The SIM in the device has this number; the carrier's page offers it on the login screen. */
    private fun oneClickAs(number: String): LoginActivity {
        // setLine1Number makes TelephonyManager report this number as the SIM's.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number(number)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The dialog shown on setup is the carrier page, and its message must show the number
        // masked: replaceRange(3, 7) swaps the fourth to seventh digits, so 13900000002 becomes
        // 139****0002.
        val page = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(number.replaceRange(3, 7, "****"), page.findViewById<TextView>(android.R.id.message)!!.text)
        // Accepting the dialog logs in with the number's token, and the login activity is returned
        // so callers can carry on with it.
        page.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return login
    }

    /** Logs in with the WeChat of this union id through its app's authorisation, and binds the phone by the code sent after the captcha. */
    private fun wechatBindsPhone(unionId: String, phone: String) {
        // WeChat is installed
        val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // A launcher activity registered under WeChat's package makes the package manager report
        // WeChat as installed.
        shadowOf(app.packageManager).addActivityIfNotPresent(wechat)
        shadowOf(app.packageManager).addIntentFilterForActivity(wechat,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The agreement box is ticked before the WeChat button is clicked.
        login.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        login.findViewById<View>(R.id.tvLoginWeChat).performClick()
        // The authorisation request is answered with an openid, the union id as uid, a name and an
        // empty icon URL.
        val auth = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(auth.intent, Activity.RESULT_OK,
            Intent().putExtra("openid", "wx-open-1").putExtra("uid", unionId).putExtra("name", "小微").putExtra("iconurl", ""))
        // Removing this intent from the queue keeps it from being taken as the screen that follows
        // binding.
        shadowOf(app).nextStartedActivity // the WeChat app's, answered

        // The binding form is reached as the parent of its title, and its fields are looked up
        // inside it.
        val bind = login.waitFor<View>(R.id.loginTitle).parent as View
        typeInto(bind.findViewById(R.id.etPhoneNum), phone)
        bind.findViewById<View>(R.id.getCode).performClick()
        passCaptcha(dialogWith(R.id.webView))
        idleUntil("the SMS code") { backend.smsCode(phone) != null }
        // The typed code and the bind click log in, which must start MainActivity.
        typeInto(bind.findViewById(R.id.codeView), backend.smsCode(phone))
        bind.findViewById<View>(R.id.tvBindPhone).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }

    /** A new WeChat binds a phone by the code sent after the captcha, and logs in as that phone's user, WeChat now bound. */
    @Test
    fun aNewWechatBindsAPhoneAndLogsInAsItsUser() {
        wechatBindsPhone("wx-union-1", "13800000001")
        val token = AppCache.getInstance().getUseToken()
        // wechatBlind is the server's field name; "1" shows the WeChat is now bound to 10001, the
        // owner of 13800000001.
        assertEquals("1", backend.call("/app/center/v2/getUserData", token).asJsonObject["wechatBlind"].asString)
        assertEquals("10001", AppCache.getInstance().getUserId())
    }

    /** A known WeChat with no phone (the stand-in's seed has one) binds a phone and logs in as itself, the phone now its own. */
    @Test
    fun aKnownWechatWithNoPhoneBindsOne() {
        // wx-union-old is the backend's seed WeChat user without a phone; after binding it keeps
        // its nickname and owns the new phone.
        wechatBindsPhone("wx-union-old", "13700000007")
        val user = backend.call("/app/center/v2/getUserData", AppCache.getInstance().getUseToken()).asJsonObject
        assertEquals("老微信用户", user["nickName"].asString)
        assertEquals("13700000007", user["phone"].asString)
    }

    /** One-click login: the carrier's page offers the device's number, whose token logs in as its user. */
    @Test
    fun oneClickLogsInAsTheDevicesNumber() {
        // 13800000001 belongs to a known user, so one-click logs in as 10001 and goes straight to
        // MainActivity.
        oneClickAs("13800000001")
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("10001", AppCache.getInstance().getUserId())
    }

    /** A new user's basic profile right after sign-up: gender, birth year and the city the location gives; then the main screen. */
    @Test
    fun aNewUserFillsTheBasicProfileWithTheCityFromTheLocation() {
        // 13900000002 has no user yet, so one-click signs up and the login screen shows the basic
        // profile form.
        val login = oneClickAs("13900000002")
        login.waitFor<View>(R.id.ivMan).performClick()
        typeInto(login.findViewById(R.id.tvBirthday), "1990")
        login.findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming without a city must be refused with the toast checked here.
        idleUntil("the city asked for") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "请选择城市" }

        // The fix is set both before and after the city click, so it is there whichever moment the
        // lookup reads it.
        deviceFix(22.54, 114.06)
        val city = login.findViewById<TextView>(R.id.tvCity)
        city.performClick()
        deviceFix(22.54, 114.06)
        // These coordinates must resolve to the city text checked here.
        idleUntil("the city") { city.text == "广东省 深圳市" }
        login.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        val token = AppCache.getInstance().getUseToken()
        // The server must now report the basic profile as filled, "1" in isHaveBasicInfo.
        assertEquals("1", backend.call("/app/center/fill/isHaveBasicInfo", token).asJsonObject["isHaveBasicInfo"].asString)
    }

    /** The older phone login: the code button asks the server, and the code sent logs in and closes the page with success. */
    @Test
    fun theOlderPhoneLoginLogsInWithTheCodeSent() {
        val page = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        page.findViewById<View>(R.id.pGetCode).performClick()
        idleUntil("the SMS code") { backend.smsCode("13800000001") != null }
        page.findViewById<EditText>(R.id.etCode).setText(backend.smsCode("13800000001"))
        page.findViewById<View>(R.id.tvLogin).performClick()
        idleUntil("the page closed") { page.isFinishing }
        // Success is reported as RESULT_OK with key_intent_data set to true in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra("key_intent_data", false))
        assertTrue(AppCache.getInstance().getUseToken().isNotEmpty())
    }

    /** The older verify-phone screen binds the code's phone to the user, then asks a user with no basic profile for it and keeps it. */
    @Test
    fun theOlderVerifyPhoneScreenBindsThePhoneThenAsksForTheProfile() {
        // numberAuthLogin, called with an empty session token and the Base64 of 13900000002 as
        // phoneToken, signs that number up and gives a token. The user id is then read back from
        // getUserData for loginAs.
        val token = backend.call("/app/user/numberAuthLogin", "",
            "phoneToken" to java.util.Base64.getEncoder().encodeToString("13900000002".toByteArray())).asJsonObject["token"].asString
        loginAs(backend.call("/app/center/v2/getUserData", token).asJsonObject["userId"].asString, token)
        val page = Robolectric.buildActivity(VerifyPhoneActivity::class.java).setup().get()
        // A different number, 13900000003, is bound, so the check below shows it replaced the
        // sign-up number.
        typeInto(page.waitFor(R.id.etPhoneNum), "13900000003")
        page.findViewById<View>(R.id.tvGetCode).performClick()
        idleUntil("the SMS code") { backend.smsCode("13900000003") != null }
        typeInto(page.findViewById(R.id.etCode), backend.smsCode("13900000003"))
        page.findViewById<View>(R.id.tvBindPhone).performClick()
        // The profile form, marked by tvSaveProfile, appears after a successful bind for a user
        // without a basic profile.
        page.waitFor<View>(R.id.tvSaveProfile)
        assertEquals("13900000003", backend.call("/app/center/v2/getUserData", token).asJsonObject["phone"].asString)
        page.findViewById<View>(R.id.tvBirthDay).performClick()
        // The date dialog is confirmed with its default choice through the one view with that
        // text; single fails unless exactly one matches.
        latestDialog().window!!.decorView.withText("完成").single().performClick()
        page.findViewById<View>(R.id.llMale).performClick()
        page.findViewById<View>(R.id.tvSaveProfile).performClick()
        idleUntil("the profile kept") { page.isFinishing }
        // backend.state holds the server's users; the one with the bound phone must have sex "1"
        // for the male choice and the birthday the page shows.
        val user = backend.state.getAsJsonArray("users").map { it.asJsonObject }.first { it["phone"].asString == "13900000003" }
        assertEquals(listOf("1", page.findViewById<TextView>(R.id.tvBirthDay).text.toString()), listOf(user["sex"].asString, user["birthday"].asString))
    }

    /** The withdrawal's verify-phone page binds the code's phone to the user, then leaves the withdrawal screen. */
    @Test
    fun theWithdrawalsVerifyPhonePageBindsThePhoneAndGoes() {
        loginAs("10001", "seed-token-10001")
        val take = Robolectric.buildActivity(TakeMoneyActivity::class.java).setup().get()
        val page = VerifyPhoneTakeFragment()
        // The fragment is added by hand over TakeMoneyActivity's content, and commitNow makes its
        // views exist at once.
        take.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        typeInto(page.requireView().findViewById(R.id.etPhoneNum), "13900000003")
        page.requireView().findViewById<View>(R.id.tvGetCode).performClick()
        idleUntil("the SMS code") { backend.smsCode("13900000003") != null }
        typeInto(page.requireView().findViewById(R.id.etCode), backend.smsCode("13900000003"))
        page.requireView().findViewById<View>(R.id.tvBindPhone).performClick()
        // A successful bind removes the fragment, and the backend must then hold the new phone for
        // 10001.
        idleUntil("the page gone") { !page.isAdded }
        assertEquals("13900000003", backend.call("/app/center/v2/getUserData", "seed-token-10001").asJsonObject["phone"].asString)
    }
}
