/*
 * Exercises the settings screen reached from the My tab, the pages its rows open, and the location
 * picker, each against a per-test backend. Most tests open SettingActivity through openMyTabRow,
 * find rows by title text or by index in llSetting, and use idleUntil to wait for values the app
 * fills in asynchronously. Cache size, account deletion and the recommendation switch are checked
 * on screen and in shared state, either AppCache or the backend's answers.
 */
package net.dorrinix.dorrinix.money

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.utils.FileUtils
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.community.finishPages
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.LocationActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.CleanActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.SettingActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.SwitchActivity
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.activity.setting.AboutActivity
import net.dorrinix.kbt.app
import net.dorrinix.kbt.deviceFix
import net.dorrinix.kbt.enterKbtAsSeedUser
import net.dorrinix.kbt.open
import net.dorrinix.kbt.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile

/** The settings list and the pages it opens; the location page. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    /**
     * Opens settings by tapping the 设置 row of the My tab, as a user would, and checks that the
     * intent targets SettingActivity.
     */
    private fun openSettings() = open(openMyTabRow("设置"), SettingActivity::class.java)

    /**
     * The !! fails the test when no view shows exactly this title.
     */
    private fun SettingActivity.row(title: String) = viewWithText(title)!!

    /** 设置 on the My tab lists about, version, cache and account rows; clearing the cache zeroes its size. */
    @Test
    fun theSettingsRowsAndClearingTheCache() {
        val settings = openSettings()
        val rows = settings.findViewById<LinearLayout>(R.id.llSetting)
        // Four rows are expected: index 0 is about, index 2 is the cache row with its size in
        // tvRightInfo, and index 3 is account deletion.
        assertEquals(4, rows.childCount)
        assertEquals("关于我们", rows.getChildAt(0).text(R.id.tvSettingTitle))
        assertEquals("账户注销", rows.getChildAt(3).text(R.id.tvSettingTitle))
        // The cache size is computed asynchronously. It counts as shown once the text ends with a
        // unit letter, either B or M.
        idleUntil("the cache size") { rows.getChildAt(2).text(R.id.tvRightInfo).endsWith("B") || rows.getChildAt(2).text(R.id.tvRightInfo).endsWith("M") }
        rows.getChildAt(2).performClick()
        // Tapping the cache row clears the cache, and the empty size then reads 0.00M.
        idleUntil("the cleared cache") { rows.getChildAt(2).text(R.id.tvRightInfo) == "0.00M" }
    }

    /** A cache of 2 GB reads in gigabytes. */
    @Test
    fun aLargeCacheReadsInGigabytes() {
        // Creates a file of 2 shl 30 = 2,147,483,648 bytes under the splash path. setLength sets
        // the size without writing content, and the expected 2.00G shows that this file is counted
        // in the cache.
        RandomAccessFile(File(FileUtils.manager.getPath("splash"), "ad.png"), "rw").use { it.setLength(2L shl 30) }
        val rows = openSettings().findViewById<LinearLayout>(R.id.llSetting)
        // 2,147,483,648 / 1024³ = 2, shown with two decimals and the G unit.
        idleUntil("the cache size") { rows.getChildAt(2).text(R.id.tvRightInfo) == "2.00G" }
    }

    /** About us shows the server's description and e-mail. */
    @Test
    fun aboutUsShowsTheServersText() {
        val settings = openSettings()
        settings.row("关于我们").performClick()
        val about = open(nextScreen(), AboutActivity::class.java)
        // The description and e-mail come from the backend, so the test waits for the e-mail
        // before it reads the description.
        idleUntil("the about text") { about.findViewById<TextView>(R.id.tvEmail).text == "service@app.example" }
        assertEquals("一个做问卷、做任务、赚金币的应用。", about.findViewById<TextView>(R.id.tvInfo).text.toString())
    }

    /** Deleting the account, confirmed twice, logs out, returns to login, and the server forgets the user. */
    @Test
    fun deletingTheAccountLogsOutAndReturnsToLogin() {
        val settings = openSettings()
        settings.row("账户注销").performClick()
        val clean = open(nextScreen(), CleanActivity::class.java)
        val delete = clean.findViewById<TextView>(R.id.tvCleanAccount)
        // The delete button starts disabled and is checked again after finishPages has run on the
        // page's view tree.
        assertFalse(delete.isEnabled)
        finishPages(clean.window.decorView)
        assertTrue(delete.isEnabled)
        delete.performClick()
        // This is the first confirmation. The deletion request then runs asynchronously and clears
        // the login state in AppCache.
        tapInDialog("确认注销")
        idleUntil("the deletion") { !AppCache.getInstance().isLogin }
        // The second confirmation comes after logout and leads to LoginActivity.
        tapInDialog("确认")
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
        // The server answers code -1 to the deleted user's token, which shows it no longer knows
        // the user.
        assertEquals(-1, backend.ask("/app/center/v2/getUserData")["code"].asInt)
    }

    /** The recommendation switch shows the stored choice and stores a change. */
    @Test
    fun theRecommendationSwitchStoresTheChoice() {
        // The activity is built directly with an explicit intent, without going through the
        // settings list.
        val page = Robolectric.buildActivity(SwitchActivity::class.java, Intent(app, SwitchActivity::class.java)).setup().get()
        val switch = page.findViewById<SwitchMaterial>(R.id.switch_view)
        // The stored choice starts as enabled for the seed user.
        assertEquals(true, switch.isChecked)
        switch.performClick()
        // The change is stored asynchronously, so the test waits for AppCache before it checks the
        // switch.
        idleUntil("the stored choice") { !AppCache.getInstance().isRecommendEnabled }
        assertFalse(switch.isChecked)
    }

    /** The location page finds the user at the nearest place (0.07 km away, not 1号楼's 0.15 km), and a nearby place tapped goes back as the result. */
    @Test
    fun theLocationPageReturnsANearbyPlace() {
        val page = Robolectric.buildActivity(LocationActivity::class.java, Intent(app, LocationActivity::class.java)).setup().get()
        // The device fix is given after the page is set up, so the page must react to a location
        // that arrives later.
        deviceFix(39.9097, 116.4616)
        idleUntil("the nearest place") { page.findViewById<TextView>(R.id.tvGpsLocation).text == "北京市朝阳区建国路90号阳光花园5号楼" }
        idleUntil("the nearby places") { page.viewWithText("阳光花园1号楼") != null }
        page.viewWithText("阳光花园1号楼")!!.performClick()
        // Tapping a nearby place finishes the page with RESULT_OK and the place name under
        // keyLocation.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("阳光花园1号楼", shadowOf(page).resultIntent.getStringExtra("keyLocation"))
    }
}
