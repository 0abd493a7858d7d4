/*
 * Tests the recorder wrapper's WAV and M4A recordings against a fake microphone installed as
 * Robolectric's audio record source. Every byte the source hands out is also copied into heard, so
 * a test can compare the file's sound data byte for byte with what was read. One listener stores
 * the stop callback's file and length, and the last progress value. checkWav checks the 44-byte
 * header against the file size and checks that javax.sound reads the file as 16 kHz, 16-bit audio.
 */
package net.dorrinix.recorder

import android.os.Looper
import net.dorrinix.base.startBase
import net.dorrinix.base.waitFor
import net.dorrinix.recorder.recorder.AudioConfig
import net.dorrinix.recorder.recorder.AudioRecorderWrap
import net.dorrinix.recorder.recorder.IAudioRecorder.AudioStatus
import net.dorrinix.recorder.recorder.SimpleRadioStatusChangeListener
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.time.Duration
import javax.sound.sampled.AudioSystem

@RunWith(RobolectricTestRunner::class)
class WavRecorderTest {
    /** Every byte the microphone gave, a counting pattern, about ten times faster than real time. */
    private val heard = java.io.ByteArrayOutputStream()
    private val dir = Files.createTempDirectory("rec").toFile()
    private var stopped: Pair<File, Long>? = null
    private var progress = 0L
    private val listener = object : SimpleRadioStatusChangeListener() {
        // Holds the stopped file and its length in milliseconds, to compare as one pair.
        override fun onStop(src: File, contentTime: Long) { stopped = src to contentTime }
        override fun onUpdateProgress(current: Long, total: Long) { progress = current }
    }

    @Before
    fun setUp() {
        startBase()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, block: Boolean): Int {
                // Each read takes at least 10 ms, which paces how fast the file grows.
                Thread.sleep(10)
                // Locking heard keeps the count and the copy in step if reads come from more than
                // one thread.
                synchronized(heard) {
                    // Each byte is the number of bytes heard before it, cut to a byte. With 300
                    // heard, a 4-byte read gives 44, 45, 46 and 47, since 300 is 44 past 256.
                    for (i in offset until offset + size) data[i] = (heard.size() + i - offset).toByte()
                    heard.write(data, offset, size)
                }
                // The whole request is always filled, so every read returns size.
                return size
            }
        })
    }

    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    private fun start(maxDuration: Int? = null) = AudioRecorderWrap(RuntimeEnvironment.getApplication()).apply {
        start(AudioConfig.Builder().setExtraName(AudioConfig.FileExtraName.WAV).setPath(dir.path)
            .setFileName("a.wav").setMaxDuration(maxDuration).build())
        addStatusChangeListener(listener)
    }

    /** Checks the canonical header against the bytes after it, and returns those bytes. */
    private fun checkWav(file: File): ByteArray {
        val all = file.readBytes()
        val h = ByteBuffer.wrap(all, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is the file length minus 8, and the data size is the length minus 44. A
        // 16044-byte file gives 16036 and 16000.
        assertEquals("RIFF", String(all, 0, 4)); assertEquals(all.size - 8, h.getInt(4))
        assertEquals("WAVEfmt ", String(all, 8, 8)); assertEquals("data", String(all, 36, 4))
        assertEquals(all.size - 44, h.getInt(40))
        val format = AudioSystem.getAudioFileFormat(file)
        // At 16 bits each frame is 2 bytes, so the assertion below also pins one channel: 16000
        // data bytes make 8000 frames.
        assertEquals(16000f, format.format.sampleRate); assertEquals(16, format.format.sampleSizeInBits)
        assertEquals((all.size - 44) / 2, format.frameLength)
        return all.copyOfRange(44, all.size)
    }

    @Test
    fun aWavRecordingStopsAtItsMaxDurationAsAPlayableFileOfThatLength() {
        val recorder = start(maxDuration = 500)
        val file = File(dir, "a.wav")
        // 16000 bytes is half a second: 16000 samples a second at 2 bytes each is 32000 bytes a
        // second, which matches maxDuration 500.
        waitFor("half a second of sound") { file.length() == 44L + 16000 }
        // Advancing the main looper by 600 ms lets the 500 ms limit run out and the stop be
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(file to 500L, stopped)
        assertEquals(AudioStatus.STATUS_IDLE, recorder.status)
        val data = checkWav(file)
        assertEquals(16000, data.size)
        // The file holds exactly the first 16000 bytes the microphone gave, with none dropped or
        // reordered. heard may be longer, because reads can go on past the limit.
        assertArrayEquals(heard.toByteArray().copyOf(16000), data)
        // Only the last progress value is kept. It must be positive and no more than the 500 ms
        // limit.
        assertEquals(true, progress in 1..500)
    }

    @Test
    fun anM4aRecordingStopsAtItsMaxDuration() {
        val recorder = AudioRecorderWrap(RuntimeEnvironment.getApplication()).apply {
            start(AudioConfig.Builder().setExtraName(AudioConfig.FileExtraName.M4A).setPath(dir.path)
                .setFileName("a.m4a").setMaxDuration(500).build())
            addStatusChangeListener(listener)
        }
        // The M4A content is not checked, only that the limit stops the recording and reports the
        // m4a file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(AudioStatus.STATUS_IDLE, recorder.status)
        assertEquals(File(dir, "a.m4a"), stopped?.first)
    }

    @Test
    fun pausedAndResumedPartsEndInOneFileAndPausedTimeIsNotCounted() {
        val recorder = start()
        val file = File(dir, "a.wav")
        // 6400 bytes is 200 ms of sound at 32000 bytes a second.
        waitFor("some sound") { file.length() > 44 + 6400 }
        recorder.pause()
        val paused = file.length()
        Thread.sleep(100)
        // The length does not change during the 100 ms pause, so nothing is written while paused.
        assertEquals(paused, file.length())
        recorder.resumeRecorder()
        waitFor("more sound") { file.length() > paused + 6400 }
        recorder.stopRecorder()
        val data = checkWav(file)
        // Every byte heard is in the file, so no reads happened during the pause and none were
        // lost across it.
        assertArrayEquals(heard.toByteArray(), data)
        // The reported length comes from the data written, not from wall time: bytes × 1000 /
        // 32000. For example, 12800 bytes give 400 ms however long the pause lasted.
        assertEquals(file to data.size * 1000L / 32000, stopped)
    }
}
