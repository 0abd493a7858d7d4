/*
 * Checks that picking a product video in VideoActivity starts the media module's player and plays
 * that video. The test accepts the protocol and confirms that the application hands out the
 * VideoPlayerModule singleton. It then opens VideoActivity for product p1 with a title extra and
 * clicks the second video. Finally it builds the activity that the click started and reads the
 * player's title, the VideoView's path and its playing state.
 */
package net.dorrinix.dorrinix.media

import android.content.Intent
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.dkplayer.app.VideoPlayerActivity
import com.dueeeke.dkplayer.app.VideoPlayerModule
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.startBackend
import net.dorrinix.dorrinix.ui.activity.show.VideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A product's video, picked in VideoActivity, plays in the media module's player at /media/main. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPickedVideoPlaysAtTheMediaRoute() {
        val app = RuntimeEnvironment.getApplication() as PApp
        app.onConfirmProtocol()
        // The application's module lookup must return the very instance the module's own
        // getInstance gives.
        assertEquals(VideoPlayerModule.getInstance(), app.getModule(VideoPlayerModule::class.java))

        val intent = Intent(app, VideoActivity::class.java).putExtra("key_intent_data", "演示").putExtra("key_intent_id", "p1")
        val list = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.tdRecyclerView)
        idleUntil("the videos") { list.adapter?.itemCount == 2 }
        // A RecyclerView binds no view holders until it is measured and laid out, and without a
        // layout the lookup below would return null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // The click starts the player; its intent is checked for the target class and then used to
        // build that activity.
        val play = nextScreen()
        assertEquals(VideoPlayerActivity::class.java.name, play.component!!.className)
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, play).setup().get()
        // The title joins a fixed prefix to the 演示 passed to VideoActivity.
        assertEquals("使用演示", player.titleBar.title)
        val video = shadowOf(player.findViewById<VideoView>(net.dorrinix.baseui.R.id.videoView))
        assertEquals("http://127.0.0.1:8724/video/p1-demo.mp4", video.videoPath)
        // The path alone is not enough: the view must also have started playing.
        assertTrue(player.findViewById<VideoView>(net.dorrinix.baseui.R.id.videoView).isPlaying)
    }
}
