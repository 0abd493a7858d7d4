/*
 * Base class for the appeal and result tests. Before every test each subclass logs in the seed
 * user, and it opens screens by route string through the app. A route starts an activity,
 * started() takes that intent off the application's queue of started activities, and opened()
 * builds and sets up the activity from it. Every route opened must therefore be consumed, in
 * order, by exactly one started or opened call. rows() then switches the results screen's pager to
 * a tab and waits for that tab's list.
 */
package net.dorrinix.kbt.appeal

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import net.dorrinix.base.cache.AppCache
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.loginAs
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.kbt.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The seed user 10001 logged in against the backend stand-in, whose completed task k2-01 has the
 * qualified point KJ0101 and the unqualified KJ0102 (notice n-a2). One test a class: ARouter keeps
 * the first Application it was given, so routes of a later test would start on an earlier one.
 */
abstract class AppealScreenTest {
    private val backend = startBackend()
    /**
     * A getter rather than a stored value, so each access returns the application of the test now
     * running.
     */
    protected val app get() = RuntimeEnvironment.getApplication() as PApp

    @Before
    fun setUp() {
        app.onConfirmProtocol()
        AppCache.getInstance().saveVerifyStatus(false)
        loginAs("10001", "seed-token-10001")
    }

    @After
    fun tearDown() = backend.stop()

    /** Routes as the app's screens and server links do. */
    protected fun open(route: String) = app.startRouteActivity(route)

    /** The intent of the screen the last route started. */
    protected fun started(type: Class<*>): Intent {
        var intent: Intent? = null
        // Polls because the route may start the screen asynchronously. nextStartedActivity removes
        // the intent it returns, so a second call waits for a later start.
        idleUntil("the next screen") { intent = shadowOf(app).nextStartedActivity; intent != null }
        // Fails at once if the route led to a different screen than the one expected.
        assertEquals(type.name, intent!!.component!!.className)
        return intent!!
    }

    /** The screen the last route started, set up as Android would. */
    protected fun <T : Activity> opened(type: Class<T>): T = Robolectric.buildActivity(type, started(type)).setup().get()

    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The rows of one tab of the results screen (0 qualified, 1 unqualified), once loaded. */
    protected fun rows(screen: KBTTaskResultDetailActivity, page: Int): RecyclerView {
        // Without smooth scrolling the pager jumps straight to the page, so the page's fragment is
        // created without waiting for an animation.
        screen.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(page, false)
        var list: RecyclerView? = null
        idleUntil("the rows of tab $page") {
            // FragmentStateAdapter tags each page's fragment "f" plus its item id, which by
            // default is the position, so tab 1 is "f1".
            list = screen.supportFragmentManager.findFragmentByTag("f$page")?.view?.findViewById(R.id.recyclerView)
            // Also waits for a laid-out child, since an adapter can be set before its data loads
            // and leave the list empty.
            list?.adapter != null && list!!.childCount > 0
        }
        return list!!
    }

    /**
     * Reads only the first row; each tab these tests check has the point of interest at the top.
     */
    protected fun RecyclerView.row(id: Int): TextView = getChildAt(0).findViewById(id)
}
