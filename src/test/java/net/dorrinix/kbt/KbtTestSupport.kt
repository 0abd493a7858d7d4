/*
 * Shared helpers for the KBT tests. One prepares the app state before any KBT screen opens. Others
 * simulate a GPS fix and open or locate the KBT home. The rest read lists, texts, dialogs and
 * route values from views and intents. Because the helpers drive the main looper and read the
 * queue of started intents, tests must call them in the order the screens appear.
 */
package net.dorrinix.kbt

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.loginAs
import net.dorrinix.dorrinix.nextScreen
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.location.LocationManager as DeviceLocationManager

/**
 * The Robolectric application is used as the PApp, so its consent and login hooks can be called.
 */
val app get() = RuntimeEnvironment.getApplication() as PApp

/** What the app did before the KBT screens: consent, no review mode, the seed user logged in, location allowed, no fix yet. */
fun enterKbtAsSeedUser() {
    // Consent comes first, because the later setup steps run as they would after the user
    // accepted.
    app.onConfirmProtocol()
    AppCache.getInstance().saveVerifyStatus(false)
    // Logs in as the seed user with id 10001, whose tasks the backend holds.
    loginAs("10001", "seed-token-10001")
    // Location permission is granted up front, so the home asks only about the location switch and
    // never about the permission.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    BaseModule.getInstance().setLatitude("")
    BaseModule.getInstance().setLongitude("")
    // ARouter keeps the Application it was first initialised with, and FileProvider the folders of
    // the first test's; a process has one of each.
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, app)
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** The device reports a GPS fix. */
fun deviceFix(lat: Double, lng: Double) {
    val device = app.getSystemService(Context.LOCATION_SERVICE) as DeviceLocationManager
    shadowOf(device).simulateLocation(Location(DeviceLocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        // The fix is stamped with the current time because a new Location's time is zero.
        time = System.currentTimeMillis()
    })
}

/** Opens the screen the intent names, as the system would. */
fun <T : Activity> open(intent: Intent, type: Class<T>): T {
    // The error names the intent actually started, so a wrong route shows what opened instead.
    if (intent.component?.className != type.name) throw AssertionError("expected ${type.name} but got $intent")
    // setup() runs the activity through create, start and resume, and on to visible.
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The rows a list shows, laid out. */
fun RecyclerView.rows(): List<View> {
    // The list is measured at a fixed 1080 by 5000 pixels so it lays out its rows without a real
    // window. Only rows that fit in those 5000 pixels become children and are returned.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it) }
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Children that are not TextViews are skipped, so the result holds only the texts that are shown.
 */
fun ViewGroup.texts(): List<String> = (0 until childCount).mapNotNull { (getChildAt(it) as? TextView)?.text?.toString() }

/** A value the route carries: from its link's query (what BaseRouteActivity.findValue reads), else an extra. */
fun Intent.routeValue(key: String): String? =
    getStringExtra(com.alibaba.android.arouter.launcher.ARouter.RAW_URI)?.let { android.net.Uri.parse(it).getQueryParameter(key) }
        ?: getStringExtra(key)

/** Opens /kbt/main as the app's links do and lets the device find the user near 阳光花园1号楼. */
fun openKbtHomeAndLocate(): KBTMainActivity {
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build(pathKbtMain).navigation()
    val home = open(nextScreen(), KBTMainActivity::class.java)
    // The fix is the one the tests expect, near the building that the home then caches.
    deviceFix(39.9087, 116.4605)
    // The pager gets its adapter only once the home has a location, which is the sign that
    // locating has finished.
    idleUntil("the located home") { home.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).adapter != null }
    return home
}

/** The list of the home's page of the given type, once the page is made. */
fun <T : androidx.fragment.app.Fragment> KBTMainActivity.listOf(type: Class<T>): RecyclerView {
    var list: RecyclerView? = null
    idleUntil("the page ${type.simpleName}") {
        // The list is read again on each pass, because the fragment or its view may not exist
        // until the pager makes the page.
        list = supportFragmentManager.fragments.filterIsInstance(type).firstOrNull()?.view?.findViewById(R.id.recyclerView)
        list != null
    }
    return list!!
}

/** The views under this one showing exactly the text. */
fun View.withText(text: String): List<View> {
    val found = mutableListOf<View>()
    // Hidden views are included, so callers filter by isShown where they need to.
    if (this is TextView && this.text.toString() == text) found += this
    // Searches depth first, so the views come back in tree order, parents before their children.
    if (this is ViewGroup) (0 until childCount).forEach { found += getChildAt(it).withText(text) }
    return found
}

fun latestDialog(): android.app.Dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()

/** Presses the positive button of the latest dialog, an androidx AlertDialog. */
fun confirmLatestDialog() =
    (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

/** The home's tab titles (the navigator makes a new row each time its counts change). */
fun KBTMainActivity.tabs(): ViewGroup =
    (findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(R.id.indicator).navigator
            as net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator).titleContainer
