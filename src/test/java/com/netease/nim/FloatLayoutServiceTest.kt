/*
 * Robolectric test that creates FloatLayoutService and checks in one pass that it adds a single
 * floating window and a foreground notification, mirrors time updates, and opens the call screen
 * on a click. It then checks that the service removes the window and stops itself at hang-up. The
 * service is driven through its private listener field.
 */
package com.netease.nim

import android.content.Context
import android.widget.TextView
import com.netease.nim.avchatkit.TeamAVChatActivity
import com.netease.nim.uikit.R
import com.netease.nim.uikit.TeamAvChatListener
import com.netease.nim.uikit.business.session.fragment.FloatLayoutService
import net.dorrinix.dorrinix.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Q1: the floating window of a team call: shown with its time, back to the call, gone at hang-up. */
@RunWith(RobolectricTestRunner::class)
class FloatLayoutServiceTest {
    @Test
    fun theCallsWindowShowsItsTimeAndClosesAtHangUp() {
        val controller = Robolectric.buildService(FloatLayoutService::class.java).create()
        val service = controller.get()
        // The shadow window manager records the views the service added.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
        // single fails unless exactly one view was added.
        val window = windows.views.single()
        assertEquals("正在通话", shadowOf(service).lastForegroundNotification.extras.getString("android.title"))
        // Read by reflection, so renaming the private field breaks this test.
        val listener = FloatLayoutService::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(service) as TeamAvChatListener
        listener.onTimeUpdate("00:42")
        assertEquals("00:42", window.findViewById<TextView>(R.id.tvTime).text)
        window.performClick()
        assertEquals(TeamAVChatActivity::class.java.name, nextScreen().component!!.className)
        listener.onHangUp()
        // Both the window removal and the self-stop follow from onHangUp alone.
        assertTrue(windows.views.isEmpty())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
