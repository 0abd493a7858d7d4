/*
 * Covers the profile's binding screens and the detailed profile. Each test has a fresh backend and
 * store server, and both stop after it. Binding screens are reached from ProfileActivity rows
 * through openFromProfile and openNext. Each test fills the fields, passes the slider captcha
 * where a code is needed, reads the sent SMS code back from the backend, and checks both the
 * screen's result and what the backend now returns. The detailed-profile tests drive
 * ChooseProfileFragment, found among the activity's fragments.
 */
package net.dorrinix.dorrinix.my

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.startStore
import net.dorrinix.dorrinix.ui.activity.home.my.BindAliPayActivity
import net.dorrinix.dorrinix.ui.activity.home.my.BindIdentityActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.ChooseProfileFragment
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.ProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.bindphone.BindPhoneActivity
import net.dorrinix.kbt.app
import net.dorrinix.kbt.rows
import net.dorrinix.kbt.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The bound phone changed; an Alipay account bound; identity verification; the detailed profile. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val backend = startBackend()
    /**
     * A second server runs next to the backend; tearDown stops both.
     */
    private val store = startStore()

    @Before
    fun setUp() = enterAsSeedUser()

    @After
    fun tearDown() {
        backend.stop()
        store.stop()
    }

    /**
     * Opens the profile by link and waits for the seed user's nickname, so the rows are filled. It
     * then taps the row with this id and returns the profile, from which the caller opens the next
     * screen.
     */
    private fun openFromProfile(row: Int): android.app.Activity {
        val profile = openLink("dorrinix://dorrinix?type=9", ProfileActivity::class.java)
        idleUntil("the profile") { profile.text(R.id.tvNikeName) == "测试用户" }
        profile.findViewById<View>(row).performClick()
        return profile
    }

    /**
     * setText on an EditText puts the text in place without typing key by key.
     */
    private fun field(screen: android.app.Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    @Test
    fun theOldPhoneIsCheckedAndTheNewOneIsSavedWithItsSmsCode() {
        val bind = openFromProfile(R.id.rlPhone).openNext(BindPhoneActivity::class.java)
        field(bind, R.id.etPhoneNum, "13900000000")
        bind.findViewById<View>(R.id.tvNext).performClick()
        // Step 1 compares the typed number with the bound one, and a different number is refused
        // with a toast.
        idleUntil("the refusal") { latestToast() == "与当前绑定的手机号不一致" }
        field(bind, R.id.etPhoneNum, "13800000001")
        bind.findViewById<View>(R.id.tvNext).performClick()
        // The bound number 13800000001 moves the flow on to step 2, where the code layout shows.
        idleUntil("step 2") { bind.findViewById<View>(R.id.llCode).visibility == View.VISIBLE }

        // The same field now takes the new number.
        field(bind, R.id.etPhoneNum, "13800000009")
        bind.findViewById<View>(R.id.tvGetCode).performClick()
        // The code request goes through the slider captcha first, and the test then waits until
        // the backend holds a code for the new number.
        passSliderCaptcha()
        idleUntil("the SMS code") { backend.smsCode("13800000009") != null }
        field(bind, R.id.etCode, backend.smsCode("13800000009"))
        bind.findViewById<View>(R.id.tvNext).performClick()
        idleUntil("step 3") { bind.findViewById<View>(R.id.tvMsg).visibility == View.VISIBLE }
        bind.findViewById<View>(R.id.tvNext).performClick()
        // The new number comes back in the activity result under key_intent_data and is also
        // stored on the server.
        assertEquals("13800000009", bind.result()!!.getStringExtra("key_intent_data"))
        assertEquals("13800000009", backendData("/app/center/getUserData")["data"].asJsonObject["phone"].asString)
    }

    /** A code request the network drops gives the get-code button back. */
    @Test
    fun aCodeRequestTheNetworkDropsGivesTheButtonBack() {
        val bind = openFromProfile(R.id.rlPhone).openNext(BindPhoneActivity::class.java)
        field(bind, R.id.etPhoneNum, "13800000001")
        bind.findViewById<View>(R.id.tvNext).performClick()
        idleUntil("step 2") { bind.findViewById<View>(R.id.llCode).visibility == View.VISIBLE }
        field(bind, R.id.etPhoneNum, "13800000009")
        bind.findViewById<View>(R.id.tvGetCode).performClick()
        // The backend is stopped after the tap but before the captcha is passed, so the code
        // request fails on the network.
        backend.stop()
        // Counts the toasts shown so far, so that any new toast marks the failure, whatever its
        // text.
        val told = ShadowToast.shownToastCount()
        passSliderCaptcha()
        idleUntil("the failure told") { ShadowToast.shownToastCount() > told }
        // After the failure, the button is enabled again and shows its original label.
        assertTrue(bind.findViewById<View>(R.id.tvGetCode).isEnabled)
        assertEquals("获取验证码", bind.text(R.id.tvGetCode))
    }

    @Test
    fun anAlipayAccountIsBoundWithTheCodeSentToTheUsersPhone() {
        val ali = openFromProfile(R.id.rlAliPay).openNext(BindAliPayActivity::class.java)
        // Waits for the form to load; 立即绑定 is the button label on an empty form.
        idleUntil("the empty form") { ali.text(R.id.tvBind) == "立即绑定" }
        ali.findViewById<View>(R.id.tvBind).performClick()
        // An empty account is refused with a toast at once, before any request is made.
        assertEquals("请输入支付宝账号", latestToast())

        field(ali, R.id.etAlipayAccount, "me@alipay.example")
        field(ali, R.id.etName, "张三")
        ali.findViewById<View>(R.id.tvGetCode).performClick()
        passSliderCaptcha()
        // No phone number is typed, so the code goes to the seed user's phone, 13800000001.
        idleUntil("the SMS code") { backend.smsCode("13800000001") != null }
        field(ali, R.id.etCode, backend.smsCode("13800000001"))
        ali.findViewById<View>(R.id.tvBind).performClick()
        // Binding succeeds when the page finishes, and the backend then returns the account and
        // the real name.
        idleUntil("the bound account") { ali.isFinishing }
        val bound = backendData("/app/center/fill/getUserInfoAlipay")["data"].asJsonObject
        assertEquals("me@alipay.example", bound["alipayAccount"].asString)
        assertEquals("张三", bound["alipayRealName"].asString)
    }

    @Test
    fun theFailureCauseIsShownAndBothSidesOfTheCardGoForReview() {
        val bind = openFromProfile(R.id.rlCard).openNext(BindIdentityActivity::class.java)
        // The earlier failure cause is loaded from the backend into tvCause.
        idleUntil("the failure cause") { bind.text(R.id.tvCause) == "身份证照片模糊，请重新上传" }
        bind.findViewById<View>(R.id.tvBind).performClick()
        // Submitting without photos is stopped first on the front side.
        assertEquals("请上传身份证正面", latestToast())

        bind.findViewById<View>(R.id.tvTakeFace).performClick()
        // Chooses entry 0 in the dialog the tap shows, then answers it with a picked file.
        chooseInLatestDialog(0)
        bind.pickFromAlbum("face.jpg")
        bind.findViewById<View>(R.id.tvTakeBack).performClick()
        chooseInLatestDialog(0)
        bind.pickFromAlbum("back.jpg")
        bind.findViewById<View>(R.id.tvBind).performClick()
        // The finish page's tvOk exists only once submission has succeeded.
        idleUntil("the finish page") { bind.findViewById<View>(R.id.tvOk) != null }
        bind.findViewById<View>(R.id.tvOk).performClick()
        // The finish page's button returns true under key_intent_data.
        assertTrue(bind.result()!!.getBooleanExtra("key_intent_data", false))
        val identity = backendData("/app/center/getIdentityInfo")["data"].asJsonObject
        // Status 0 on the identity info and 审核中 on the user data go with the submitted card; the
        // front image's stored name contains -positive-.
        assertEquals(0, identity["status"].asInt)
        assertTrue(identity["positive"].asString.contains("-positive-"))
        assertEquals("审核中", backendData("/app/center/getUserData")["data"].asJsonObject["idcardBlind"].asString)
    }

    @Test
    fun theDetailedProfileShowsTheAnswersAndSavesOnlyWhenAllAreGiven() {
        val page = openLink("dorrinix://dorrinix?type=10", PerfectedProfileActivity::class.java)
        val rows = page.findViewById<ViewGroup>(R.id.llBaseProfile)
        // Ten base rows are expected; index 2 shows the region as 北京 北京.
        idleUntil("the rows") { rows.childCount == 10 }
        assertEquals("北京 北京", rows.getChildAt(2).findViewById<android.widget.TextView>(R.id.tvMessage).text.toString())
        // Exactly one flag view carries the 汽车 answer.
        assertEquals(1, page.findViewById<ViewGroup>(R.id.llFlagProfile).withText("汽车").size)
        // single() fails unless exactly one view holds the 保存 text.
        val save = page.window.decorView.withText("保存").single()
        save.performClick()
        // Saving with the monthly salary still unset is refused with the toast 请选择月薪.
        assertEquals("请选择月薪", latestToast())

        rows.getChildAt(7).performClick()
        // The chooser counts as open once a ChooseProfileFragment has a view.
        idleUntil("the chooser") { page.supportFragmentManager.fragments.any { it is ChooseProfileFragment<*> && it.view != null } }
        val chooser = page.supportFragmentManager.fragments.filterIsInstance<ChooseProfileFragment<*>>().single()
        // Row 1 of the chooser gives 5000-10000元 on row 7, which is saved as code s2.
        chooser.requireView().findViewById<RecyclerView>(R.id.tdRecyclerView).rows()[1].performClick()
        assertEquals("5000-10000元", rows.getChildAt(7).findViewById<android.widget.TextView>(R.id.tvMessage).text.toString())
        save.performClick()
        // Polls the backend until the saved user carries salaryCode, since saving is asynchronous.
        idleUntil("the saved profile") {
            backendData("/app/center/fill/getUserDetailInfo")["data"].asJsonObject["user"].asJsonObject.has("salaryCode")
        }
        assertEquals("s2", backendData("/app/center/fill/getUserDetailInfo")["data"].asJsonObject["user"].asJsonObject["salaryCode"].asString)
    }

    /** Back with a chooser open closes the chooser and keeps the page. */
    @Test
    fun backClosesAnOpenChooserFirst() {
        val page = openLink("dorrinix://dorrinix?type=10", PerfectedProfileActivity::class.java)
        val rows = page.findViewById<ViewGroup>(R.id.llBaseProfile)
        idleUntil("the rows") { rows.childCount == 10 }
        rows.getChildAt(7).performClick()
        idleUntil("the chooser") { page.supportFragmentManager.fragments.any { it is ChooseProfileFragment<*> && it.view != null } }
        // Back is sent straight to the activity while the chooser is open.
        page.onBackPressed()
        // The chooser fragment is removed, and the activity is not finishing.
        assertTrue(page.supportFragmentManager.fragments.none { it is ChooseProfileFragment<*> })
        assertTrue(!page.isFinishing)
    }
}
