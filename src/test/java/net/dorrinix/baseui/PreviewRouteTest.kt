/*
 * Checks that startPreviewImage reaches PreviewImageActivity through ARouter, and that the page
 * index passed as a string selects the pager item and the title. The index "1" is zero-based: of
 * three pictures it opens the second, so currentItem is 1 and the title reads 2/3.
 */
package net.dorrinix.baseui

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import net.dorrinix.base.startBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewRouteTest {

    @Test
    fun thePreviewRouteOpensThePicturesAtTheGivenPage() {
        startBase()
        val app = RuntimeEnvironment.getApplication()
        // ARouter is initialised before the route is used; idling the main looper afterwards lets
        // the navigation start the activity.
        ARouter.init(app)
        app.startPreviewImage(arrayListOf("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"), "1")
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PreviewImageActivity::class.java.name, intent.component!!.className)
        // The started intent is handed to a new activity built and set up by Robolectric, so the
        // extras reach the page as they would on a device.
        val preview = Robolectric.buildActivity(PreviewImageActivity::class.java, intent).setup().get()
        assertEquals(1, preview.findViewById<ViewPager>(R.id.vpPreview).currentItem)
        assertEquals("2/3", preview.titleBar.title)
    }
}
