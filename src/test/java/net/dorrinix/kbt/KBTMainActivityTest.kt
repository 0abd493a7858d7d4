/*
 * Runs the KBT home screen under Robolectric against the backend that startBackend returns. That
 * backend is made for each test instance and stopped after each test. Each test first sets up the
 * seed user. It then reaches the home through the router or through the My tab and simulates a GPS
 * fix. It waits with idleUntil until the asynchronous loads have landed. Finally it checks views,
 * cached values and the intents the screens start, reading those intents in the order they were
 * started.
 */
package net.dorrinix.kbt

import net.dorrinix.dorrinix.nextScreen
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.map.MapView
import com.chaychan.library.BottomBarLayout
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.kbt.task.KBTTaskDescActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The KBT home and how the My tab reaches it; the tasks around the user on the map. */
@RunWith(RobolectricTestRunner::class)
class KBTMainActivityTest {
    /**
     * A new backend is made for every test, because JUnit makes a new instance of the class per
     * test method.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = enterKbtAsSeedUser()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theHomeLocatesTheUserAndShowsFourTabsWithTheirCounts() {
        val home = openKbtHomeAndLocate()
        // The counts arrive after the tabs are first drawn, so the test waits on the last title
        // before it compares all four.
        idleUntil("the counts") { home.tabs().texts().getOrNull(3) == "已完成(1)" }
        assertEquals(listOf("全部任务", "待完成(1)", "待审核(0)", "已完成(1)"), home.tabs().texts())
        // One page per tab: the pager must hold exactly as many pages as there are titles.
        assertEquals(4, home.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        assertEquals("阳光花园1号楼", AppCache.getInstance().kbtBuildName)
        // The cache keeps the latitude as a string, so the fix of 39.9087 is compared as text.
        assertEquals("39.9087", AppCache.getInstance().kbtLatitude)
    }

    /** With location off, the home sends the user to the settings and locates them once they come back with it on. */
    @Test
    fun theHomeLocatesTheUserOnceLocationIsTurnedOnInTheSettings() {
        // The location service's shadow lets the test switch location on and off as a device
        // setting.
        val device = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager)
        device.setLocationEnabled(false)
        ARouter.getInstance().build(pathKbtMain).navigation()
        // Builds the home from the intent the router just started, so the home gets the same
        // extras as a real navigation.
        val controller = Robolectric.buildActivity(KBTMainActivity::class.java, nextScreen()).setup()
        // With location off, the home asks through a dialog, and confirming it starts the settings
        // screen checked below.
        confirmLatestDialog()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextScreen().action)
        // Stopping and then restarting the activity stands in for the user leaving for the
        // settings and coming back.
        controller.pause().stop()
        device.setLocationEnabled(true)
        controller.restart().resume()
        // the location request starts on a background thread
        ShadowLooper.idleMainLooper()
        // Gives the background request time to register before the fix is simulated, so the fix is
        // not missed.
        Thread.sleep(500)
        deviceFix(39.9087, 116.4605)
        idleUntil("the located home") { controller.get().findViewById<ViewPager2>(R.id.viewPager).adapter != null }
        assertEquals("阳光花园1号楼", AppCache.getInstance().kbtBuildName)
    }

    /** The My tab's product overview, my tasks and KBT rows show, each with its word; the KBT row opens the KBT home. */
    @Test
    fun theKbtRowOfTheMyTabOpensTheKbtHome() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 3 of the bottom bar is the My tab.
        main.findViewById<BottomBarLayout>(net.dorrinix.dorrinix.R.id.tdBottomBar).getChildAt(3).performClick()
        idleUntil("the My tab") { main.findViewById<View>(net.dorrinix.dorrinix.R.id.rlMyKbt) != null }
        val rows = listOf(net.dorrinix.dorrinix.R.id.rlProduct, net.dorrinix.dorrinix.R.id.rlMyTask, net.dorrinix.dorrinix.R.id.rlMyKbt).map { main.findViewById<ViewGroup>(it) }
        // The rows count only once they are visible and have a height, which confirms they are
        // really shown and not just inflated.
        idleUntil("the rows laid out") { rows.all { it.isShown && it.height > 0 } }
        // Each row must hold exactly one TextView child, or single() fails.
        assertEquals(listOf("产品概览", "我的任务", "监播任务"), rows.map { it.texts().single() })
        // Pops every intent started so far, so the intent read after the click is the one the
        // click started.
        while (shadowOf(app).nextStartedActivity != null) Unit
        main.findViewById<View>(net.dorrinix.dorrinix.R.id.rlMyKbt).performClick()
        assertEquals(KBTMainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun theMapShowsTheOpenTasksAroundAndATappedMarkerOpensItsTask() {
        val home = openKbtHomeAndLocate()
        home.findViewById<View>(R.id.rlMap).performClick()
        val mapView = home.findViewById<MapView>(R.id.map)
        // Markers are added only after the open tasks around the located user have loaded.
        idleUntil("the markers") { mapView.map.markers.isNotEmpty() }
        // the unlocked primary tasks' sub-tasks still open to the user (k2-01 is completed)
        assertEquals(listOf(39.9087, 39.9091, 39.9965), mapView.map.markers.map { it.position.latitude })

        // Marker 1 is the one at 39.9091, which the title below names.
        mapView.map.performMarkerClick(mapView.map.markers[1])
        // The info window is the map view's only child; single() fails if it is missing or there
        // are several.
        val window = (0 until mapView.childCount).map { mapView.getChildAt(it) }.single()
        assertEquals("阳光花园5号楼电梯海报", window.text(R.id.tvTitle))
        window.performClick()
        val desc = nextScreen()
        assertEquals(KBTTaskDescActivity::class.java.name, desc.component!!.className)
        assertEquals("k1-02", desc.routeValue("taskId"))
    }
}
