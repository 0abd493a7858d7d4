/*
 * Tests the wallet screen and both withdrawal flows against a per-test backend, with WeChat
 * registered as installed and launchable before each test. The WeChat flow runs through
 * openWithdrawal. It waits for the 12.50 balance, accepts the binding prompt, answers the
 * authorisation request with an openid, and drains started intents so the next nextScreen sees
 * only new screens. setPasswordInTheApp has to run before openWithdrawal, because it drains the
 * for-result queue that openWithdrawal reads. The older flow attaches TakeMoneyFragment to
 * TakeMoneyActivity's content, pays out by SMS code, and confirms the payout through the backend
 * balance.
 */
package net.dorrinix.dorrinix.money

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import net.dorrinix.baseui.view.PwdEditText
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.passwordPageWithCode
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.typeInto
import net.dorrinix.dorrinix.ui.activity.home.my.MyMoneyActivity
import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyActivity
import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyFragment
import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyResultActivity
import net.dorrinix.kbt.app
import net.dorrinix.kbt.enterKbtAsSeedUser
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.kbt.open
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The wallet; the older withdrawal by SMS code; withdrawing to WeChat (authorising WeChat first, the rule check, the withdrawal password) and its result page. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val backend = startBackend()

    @Before
    fun setUp() {
        enterKbtAsSeedUser()
        // WeChat is on the device.
        val weChat = android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // Registers a package under WeChat's package name, adds an activity to it, and gives that
        // activity a MAIN/LAUNCHER filter, so package-manager queries find a launchable activity
        // in that package.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = weChat.packageName })
        shadowOf(app.packageManager).addActivityIfNotPresent(weChat)
        shadowOf(app.packageManager).addIntentFilterForActivity(weChat,
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Reads data.money as a string from the exchange endpoint, for example 12.50 before any
     * withdrawal.
     */
    private fun balance() = backend.ask("/walletmall/mall/cashExchangeMsg")["data"].asJsonObject["money"].asString

    /** Opens the withdrawal of the whole balance and authorises WeChat when it asks to. */
    private fun openWithdrawal(): TakeMoneyActivity {
        val take = Robolectric.buildActivity(TakeMoneyActivity::class.java, Intent(app, TakeMoneyActivity::class.java)).setup().get()
        // The balance loads asynchronously; 12.50 is the seed user's balance on the backend.
        idleUntil("the balance") { take.findViewById<TextView>(R.id.tvMoney).text == "12.50" }
        idleUntil("the WeChat prompt") { dialogWith("提现前，请获取微信授权，") != null }
        // The 马上绑定 button is looked up inside the dialog that holds the prompt text.
        tapInDialog("马上绑定", inDialogWith = "提现前，请获取微信授权，")
        var auth: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Polling takes the intent out of the for-result queue, so the first one seen is kept in
        // auth for the reply below.
        idleUntil("WeChat asked") { shadowOf(take).nextStartedActivityForResult?.also { auth = it } != null }
        // Answers the authorisation as if WeChat had replied, with openid wx-10001 and a display
        // name.
        shadowOf(take).receiveResult(auth!!.intent, Activity.RESULT_OK, Intent().putExtra("openid", "wx-10001").putExtra("name", "微信用户"))
        // Binding counts as done once the take button is enabled and the warning is gone.
        idleUntil("the bound WeChat") { take.findViewById<View>(R.id.tvTake).isEnabled && take.findViewById<View>(R.id.llWarning).visibility == View.GONE }
        // Drains the plain starts as well, so a later nextScreen returns only what the take tap
        // opens.
        while (shadowOf(app).nextStartedActivity != null) Unit
        return take
    }

    /** Sets the withdrawal password on its page, with the code sent after the captcha. */
    private fun setPasswordInTheApp(password: String) {
        // passwordPageWithCode gives the password page and the SMS code the backend sent after the
        // captcha.
        val (page, code) = backend.passwordPageWithCode(password)
        typeInto(page.findViewById(R.id.etCode), code)
        page.findViewById<View>(R.id.tvSubmit).performClick()
        // The page finishing means the password was accepted.
        idleUntil("the password set") { page.isFinishing }
        // the route's start is kept among the starts for a result too, where the WeChat authorisation is looked for
        while (shadowOf(page).nextStartedActivityForResult != null) Unit
    }

    private fun typePassword(password: String) {
        // Sets the text of the password field in the latest dialog. No confirm button is tapped
        // afterwards, so the result screen or the refusal follows from the text alone.
        ShadowDialog.getLatestDialog().findViewById<PwdEditText>(R.id.tvPassword).setText(password)
    }

    /** The wallet shows the balance, the income records, then the withdrawals, and opens a withdrawal. */
    @Test
    fun theWalletShowsItsRecords() {
        val wallet = Robolectric.buildActivity(MyMoneyActivity::class.java, Intent(app, MyMoneyActivity::class.java)).setup().get()
        // Waits for both the balance and the 问卷奖励 income record before anything is checked.
        idleUntil("the balance and income") { wallet.findViewById<TextView>(R.id.tvWalletBalance).text == "12.5" && wallet.viewWithText("问卷奖励") != null }
        // The header shows the balance with a ￥ sign as 12.5, while the withdrawal page shows
        // 12.50.
        assertEquals("￥12.5", wallet.findViewById<View>(R.id.rlWalletHead).findViewById<TextView>(R.id.tvCount).text.toString())
        val head = wallet.findViewById<View>(R.id.rlWalletHead)
        // tvRight switches the list from income to withdrawals, and the header title and label
        // change with it.
        head.findViewById<View>(R.id.tvRight).performClick()
        val list = wallet.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the withdrawals") { head.findViewById<TextView>(R.id.tvTitleInfo).text == "转出明细" }
        // The first withdrawal row has the status 已到账.
        assertEquals("已到账", list.rows()[0].text(R.id.tvStatus))
        assertEquals("累计转出（元）", head.findViewById<TextView>(R.id.tvInfo).text.toString())
        // From the withdrawals view, the take button opens TakeMoneyActivity.
        head.findViewById<View>(R.id.tvTakeMoney).performClick()
        assertEquals(TakeMoneyActivity::class.java.name, nextScreen().component!!.className)
    }

    /** The balance goes to WeChat with the password set in the app, and the result page says so. */
    @Test
    fun withdrawingToWeChat() {
        setPasswordInTheApp("135790")
        val take = openWithdrawal()
        take.findViewById<View>(R.id.tvTake).performClick()
        // The latest dialog may be null until the tap's dialog appears, hence the safe call.
        idleUntil("the password dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvPassword) != null }
        // This is the same password set in the app above, so the withdrawal goes through.
        typePassword("135790")
        val result = open(nextScreen(), TakeMoneyResultActivity::class.java)
        assertEquals("提现成功", result.findViewById<TextView>(R.id.tvTitleStr).text.toString())
        assertEquals("已提现12.50元到微信", result.findViewById<TextView>(R.id.tvDesc).text.toString())
        // The whole 12.50 was withdrawn, which leaves 0.00 on the server.
        assertEquals("0.00", balance())
    }

    /** A wrong withdrawal password is refused and nothing is paid out. */
    @Test
    fun aWrongPasswordIsRefused() {
        val take = openWithdrawal()
        take.findViewById<View>(R.id.tvTake).performClick()
        idleUntil("the password dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvPassword) != null }
        typePassword("654321")
        // The refusal arrives as a toast. The balance stays at 12.50, and the take button stays
        // enabled for another try.
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "提现密码错误" }
        assertEquals("12.50", balance())
        assert(take.findViewById<View>(R.id.tvTake).isEnabled)
    }

    /** The older withdrawal page, in the withdrawal screen, pays the amount typed once the SMS code is right, once a day. */
    @Test
    fun theOlderWithdrawalBySmsCode() {
        val wallet = Robolectric.buildActivity(MyMoneyActivity::class.java, Intent(app, MyMoneyActivity::class.java)).setup().get()
        idleUntil("the balance") { wallet.findViewById<TextView>(R.id.tvWalletBalance).text == "12.5" }
        val take = Robolectric.buildActivity(TakeMoneyActivity::class.java, Intent(app, TakeMoneyActivity::class.java)).setup().get()
        // commitNow attaches the older fragment synchronously over the content, so its views can
        // be found straight away.
        take.supportFragmentManager.beginTransaction().add(android.R.id.content, TakeMoneyFragment()).commitNow()
        assertEquals("可用余额：12.5", take.findViewById<TextView>(R.id.tvTotalMoney).text.toString())
        // Asks for 2 of the 12.5 available.
        take.findViewById<TextView>(R.id.etMoney).text = "2"
        take.findViewById<View>(R.id.tvGetCode).performClick()
        idleUntil("the code sent") { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // Picks a code that is certainly wrong: 000000, unless that is the code the backend sent,
        // in which case 111111.
        take.findViewById<TextView>(R.id.etCode).text = "000000".takeIf { it != backend.smsCode("13800000001") } ?: "111111"
        take.findViewById<View>(R.id.tvTakeMoney).performClick()
        idleUntil("the wrong code refused") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // Uses the code the backend sent to the seed user's phone.
        take.findViewById<TextView>(R.id.etCode).text = backend.smsCode("13800000001")
        take.findViewById<View>(R.id.tvTakeMoney).performClick()
        // tvMoneyTake may not exist until the payout view shows, hence the safe call; the amount
        // appears as 2.0元.
        idleUntil("the amount paid") { take.findViewById<TextView>(R.id.tvMoneyTake)?.text == "2.0元" }
        // 12.50 − 2 = 10.50 is left on the server.
        assertEquals("10.50", balance())
        // A fresh fragment replaces the old one and so loads its state again, now including
        // today's withdrawal.
        take.supportFragmentManager.beginTransaction().replace(android.R.id.content, TakeMoneyFragment()).commitNow()
        idleUntil("once a day") { dialogWith("每天只能提现一次") != null }
        // Besides the dialog, the get-code button is also disabled.
        assert(!take.findViewById<View>(R.id.tvGetCode).isEnabled)
    }

    /** An amount that is only a decimal point is refused with a notice. */
    @Test
    fun theOlderWithdrawalRefusesALoneDecimalPoint() {
        val take = Robolectric.buildActivity(TakeMoneyActivity::class.java, Intent(app, TakeMoneyActivity::class.java)).setup().get()
        take.supportFragmentManager.beginTransaction().add(android.R.id.content, TakeMoneyFragment()).commitNow()
        // A lone decimal point is refused before any code is asked for. The toast is read right
        // after the tap, so the refusal is synchronous.
        take.findViewById<TextView>(R.id.etMoney).text = "."
        take.findViewById<View>(R.id.tvGetCode).performClick()
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast())
    }
}
