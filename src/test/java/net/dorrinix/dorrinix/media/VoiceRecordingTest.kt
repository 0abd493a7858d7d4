package net.dorrinix.dorrinix.media

import androidx.appcompat.app.AppCompatActivity
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.ui.activity.home.domain.VoiceItem
import net.dorrinix.dorrinix.ui.view.NewAudioRecodeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * O8: the voice widget plays its clip and can be stopped. (Its recording half takes the microphone in stereo
 * at 44.1 kHz, whose buffer Robolectric's AudioRecord sizes in half frames, so it cannot start here.)
 */
@RunWith(RobolectricTestRunner::class)
class VoiceRecordingTest {

    @Test
    fun theVoiceWidgetPlaysItsClipToTheEndOrUntilStopped() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clip = File(host.cacheDir, "clip.wav").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.path), ShadowMediaPlayer.MediaInfo(800, 0))
        val widget = NewAudioRecodeView(host).also { host.setContentView(it) }
        val seen = mutableListOf<Int>()
        widget.setOnStatusChangeListener { seen.add(it) }
        widget.setSource(VoiceItem(clip.path, 800))
        assertEquals(NewAudioRecodeView.STATUS_NOT_PLAY, widget.mCurrentStatus)

        widget.performClick()
        idleUntil("the playing") { widget.mCurrentStatus == NewAudioRecodeView.STATUS_PLAY }
        idleUntil("the end of the clip") { widget.mCurrentStatus == NewAudioRecodeView.STATUS_NOT_PLAY }

        widget.performClick()
        idleUntil("the playing again") { widget.mCurrentStatus == NewAudioRecodeView.STATUS_PLAY }
        widget.performClick()
        assertEquals(NewAudioRecodeView.STATUS_NOT_PLAY, widget.mCurrentStatus)
        idleUntil("the status told") { seen.lastOrNull() == NewAudioRecodeView.STATUS_NOT_PLAY }
    }
}
