/*
 * Tests NewAudioRecodeView's cycle of recording, stopping and playing, using a scripted
 * microphone. withMicrophone sets the recorder's sample rate through reflection and installs a
 * ShadowAudioRecord source that fills every buffer with the byte 3, then undoes both in finally.
 * Each test builds the widget in a bare activity, taps it through its states and reads
 * mCurrentStatus. The clip passed to the file listener is checked as a WAV whose first sample is
 * the microphone's byte. Playback length comes from media info registered with ShadowMediaPlayer.
 */
package net.dorrinix.dorrinix.media

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.ui.view.NewAudioRecodeView
import net.dorrinix.dorrinix.ui.view.RecordDomain
import net.dorrinix.dorrinix.utils.CustomAudioRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/** The voice widget records a clip from the microphone, then plays it to the end, or until tapped again. */
@RunWith(RobolectricTestRunner::class)
class VoiceRecordingTest {

    @Test
    fun theVoiceWidgetRecordsAClipAndPlaysIt() = withMicrophone {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val widget = NewAudioRecodeView(host).also { host.setContentView(it) }
        var clip: RecordDomain? = null
        widget.setOnGetFileListener { clip = it }
        widget.performClick()
        // The status is awaited before sleeping, so the 200 ms are spent with recording under way.
        idleUntil("the recording") { widget.mCurrentStatus == NewAudioRecodeView.STATUS_RECODE }
        // At 5 ms per buffer, this gives the recorder about forty buffers.
        Thread.sleep(200)
        widget.performClick()
        // The status and clip are read straight after the tap with no wait, so stopping must
        // finish them before performClick returns.
        assertEquals(NewAudioRecodeView.STATUS_NOT_PLAY, widget.mCurrentStatus)
        val wav = File(clip!!.path!!).readBytes()
        assertEquals("RIFF", String(wav, 0, 4))
        // A canonical WAV header is 44 bytes long, so byte 44 is the first sample and must be the
        // 3 the source wrote.
        assertTrue(wav.size > 44 && wav[44] == 3.toByte())

        // Registers an 800 ms clip for this path; without media info, ShadowMediaPlayer cannot
        // prepare the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip!!.path), ShadowMediaPlayer.MediaInfo(800, 0))
        widget.performClick()
        idleUntil("the playing") { widget.mCurrentStatus == NewAudioRecodeView.STATUS_PLAY }
        // Once the 800 ms have run out, the player's completion returns the widget to not playing.
        idleUntil("the end of the clip") { widget.mCurrentStatus == NewAudioRecodeView.STATUS_NOT_PLAY }
        widget.performClick()
        idleUntil("the playing again") { widget.mCurrentStatus == NewAudioRecodeView.STATUS_PLAY }
        widget.performClick()
        // A tap during playback stops it at once, with no wait.
        assertEquals(NewAudioRecodeView.STATUS_NOT_PLAY, widget.mCurrentStatus)
    }

    /** A recording left running ends on its own at the four-minute cap and is then ready to play. */
    @Test
    fun aRecordingLeftRunningEndsAtItsFullLengthAndCanBePlayed() = withMicrophone {
        // The recorder's millisecond ticks run on this clock, so the four minutes pass at once.
        val clock = TestScheduler()
        // Set before the widget is built, so every computation-scheduler timer the recorder starts
        // runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val widget = NewAudioRecodeView(host).also { host.setContentView(it) }
            var clip: RecordDomain? = null
            widget.setOnGetFileListener { clip = it }
            widget.performClick()
            // triggerActions runs the tasks already due on the test clock, which the recorder
            // needs in order to reach the recording state.
            idleUntil("the recording") { clock.triggerActions(); widget.mCurrentStatus == NewAudioRecodeView.STATUS_RECODE }
            // 240 seconds is the four-minute cap, so the recorder's own limit ends the recording.
            clock.advanceTimeBy(240, TimeUnit.SECONDS)
            idleUntil("the recording's end") { clip != null }
            assertEquals(NewAudioRecodeView.STATUS_NOT_PLAY, widget.mCurrentStatus)
        } finally {
            // Reset in finally, so later tests get the real schedulers even if an assertion fails.
            RxJavaPlugins.reset()
        }
    }

    /** Runs [block] with a microphone that hands out samples of 3, one buffer each 5 ms. */
    private fun withMicrophone(block: () -> Unit) {
        // Robolectric sizes a 16-bit input buffer for one channel: at 44.1 kHz stereo that is 22050 bytes, no whole
        // frame, which AudioRecord refuses; a device gives whole frames. The recorder takes 48 kHz here.
        val rate = CustomAudioRecord::class.java.getDeclaredField("AUDIO_SAMPLE_RATE").apply { isAccessible = true }
        // The field is set on the singleton instance, so the rate holds for every recording until
        // finally puts back 44100.
        rate.setInt(CustomAudioRecord.getInstance(), 48000)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, block: Boolean): Int {
                // The 5 ms pause paces buffers like a real microphone, so recording length follows
                // elapsed time.
                Thread.sleep(5)
                // Every byte is 3, giving the WAV check above a known value.
                data.fill(3, offset, offset + size)
                return size
            }
        })
        try {
            block()
        } finally {
            ShadowAudioRecord.clearSource()
            rate.setInt(CustomAudioRecord.getInstance(), 44100)
        }
    }
}
