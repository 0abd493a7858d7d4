/*
 * Implements IAudioRecorder with an AudioRecord. start fills in a default path and name, opens the
 * file, launches the reader thread and starts a CountDownTimer that reports progress and calls
 * stopRecorder at the limit. pause stops the same AudioRecord, and resume restarts it with a new
 * reader thread. stopRecorder joins the reader, patches the header, reports onStop and releases.
 * The status and byte count are volatile because the reader thread and the main thread both use
 * them. Calls go start, then any pause and resume pairs, then stopRecorder, reset or release.
 */
package net.dorrinix.recorder.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.CountDownTimer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dorrinix.base.KotlinKt;

/**
 * AudioRecord-backed recorder writing 16 kHz mono 16-bit PCM into a WAV file. A reader thread
 * appends the samples after a blank 44-byte header, which stop fills in with the final sizes.
 * Pause stops the AudioRecord and resume restarts it, so all parts land in the one file. The
 * recorded length is taken from the samples written, so paused time does not count, and no more
 * than maxDuration is written.
 */
final class WavAudioRecorderImpl implements IAudioRecorder {

    private static final int SAMPLE_RATE = 16000;

    private static final int CHANNELS = 1;

    private static final int BITS_PER_SAMPLE = 16;

    /**
     * 16000 samples of 2 bytes on one channel give 32000 bytes per second.
     */
    private static final int BYTE_RATE = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;

    private static final int HEADER_SIZE = 44;

    private AudioRecord audioRecord;

    private AudioConfig mConfig;

    /**
     * The reader loop reads this on every pass, so setting it from another thread ends the loop.
     */
    private volatile AudioStatus mStatus = AudioStatus.STATUS_IDLE;

    private Context mContext;

    private List<RadioStatusChangeListener> mStatusChange = new ArrayList<>();

    private CountDownTimer mTimer;

    private File mOutputFile;

    /**
     * Open from start until stop or discard; null otherwise.
     */
    private RandomAccessFile mOut;

    private Thread mReader;

    /**
     * PCM bytes written so far, and the most maxDuration allows.
     */
    private volatile long mDataSize;

    private long mMaxDataSize;

    private int mBufferSize;

    WavAudioRecorderImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void start(AudioConfig audioConfig) {
        this.mConfig = audioConfig;
        // Same defaults as AudioRecorderImpl: the cache directory and a timestamped name.
        if (audioConfig.getPath().isEmpty()) {
            File file = mContext.getExternalCacheDir();
            if (file == null) {
                file = mContext.getCacheDir();
            }
            // mConfig is the caller's AudioConfig, so the chosen path and name are set on it too.
            mConfig.setPath(file.getAbsolutePath());
        }
        if (audioConfig.getFileName().isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.getDefault());
            String time = sdf.format(new Date());
            String name = String.format("%s%s", time, audioConfig.getExtraName().getExtraName().toLowerCase());
            mConfig.setFileName(name);
        }
        mOutputFile = new File(mConfig.getPath(), mConfig.getFileName());
        // Whole frames only (2 bytes each).
        mMaxDataSize = (long) mConfig.getMaxDuration() * BYTE_RATE / 1000 / 2 * 2;
        mDataSize = 0;
        // At least a tenth of a second (3200 bytes), or the platform minimum if that is larger.
        mBufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), BYTE_RATE / 10);
        // As with a failed prepare in AudioRecorderImpl, listeners get onError and the status stays
        // idle.
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
            // A failed constructor can leave the record uninitialised without throwing, so that
            // case is turned into an IOException for the same handler.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("AudioRecord could not be initialised");
            }
            mOut = new RandomAccessFile(mOutputFile, "rw");
            // Truncates any file already at that path.
            mOut.setLength(0);
            mOut.write(new byte[HEADER_SIZE]);
            startReading();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releases whatever was created before the failure and leaves the status idle.
            discard();
            for (RadioStatusChangeListener l : mStatusChange) {
                l.onError(e);
            }
            return;
        }
        KotlinKt.printLog(this, "开始录制WAV");
        for (RadioStatusChangeListener l : mStatusChange) {
            l.onStart();
        }
        // The timer exists only after a successful start, which stopRecorder relies on through its
        // idle check.
        mTimer = getTimer();
    }

    private void startReading() {
        audioRecord.startRecording();
        mStatus = AudioStatus.STATUS_RECORD_ING;
        // Captured so the thread keeps its own record and file even after the fields are cleared.
        final AudioRecord record = audioRecord;
        final RandomAccessFile out = mOut;
        mReader = new Thread(() -> {
            byte[] buffer = new byte[mBufferSize];
            try {
                // At the cap the thread ends, while the status stays RECORD_ING until the timer
                // finishes.
                while (mStatus == AudioStatus.STATUS_RECORD_ING && mDataSize < mMaxDataSize) {
                    // E.g. with 1000 bytes left and a 3200-byte buffer, at most 1000 are read, so
                    // the cap is never passed.
                    int read = record.read(buffer, 0, (int) Math.min(buffer.length, mMaxDataSize - mDataSize));
                    if (read < 0) {
                        throw new IOException("AudioRecord.read failed: " + read);
                    }
                    out.write(buffer, 0, read);
                    // Only this thread writes mDataSize.
                    mDataSize += read;
                }
            } catch (IOException e) {
                // Recording ends here; stop still closes the file with what was written.
                KotlinKt.printLog(this, "录音读取失败:" + e.getMessage());
            }
        }, "WavAudioRecorder");
        mReader.start();
    }

    /**
     * Ends the reader thread: the status has left RECORD_ING, and stopping the AudioRecord
     * unblocks its read.
     */
    private void stopReading() {
        audioRecord.stop();
        try {
            // Waiting here means no sample is written after the header or the close that follow.
            mReader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private CountDownTimer getTimer() {
        // Ticks every 100 ms over the time left to maxDuration, and stops the recording there.
        return new CountDownTimer(mConfig.getMaxDuration() - getCurrentRecorderTime(), 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (RadioStatusChangeListener l : mStatusChange) {
                    l.onUpdateProgress(getCurrentRecorderTime(), mConfig.getMaxDuration());
                }
            }

            @Override
            public void onFinish() {
                stopRecorder();
            }
        }.start();
    }

    private long getCurrentRecorderTime() {
        // E.g. 64000 bytes give 2000 ms.
        return mDataSize * 1000 / BYTE_RATE;
    }

    @Override
    public void stopRecorder() {
        // A stop while idle, including after a failed start, returns here.
        if (this.mStatus == AudioStatus.STATUS_IDLE) return;
        mTimer.cancel();
        // Set before stopReading so the reader loop exits.
        this.mStatus = AudioStatus.STATUS_IDLE;
        stopReading();
        try {
            writeHeader();
            mOut.close();
            mOut = null;
        } catch (IOException e) {
            e.printStackTrace();
            for (RadioStatusChangeListener l : mStatusChange) {
                l.onError(e);
            }
            // release still closes the file and frees the AudioRecord through discard.
            release();
            return;
        }
        for (RadioStatusChangeListener l : mStatusChange) {
            l.onStop(mOutputFile, getCurrentRecorderTime());
        }
        // As in AudioRecorderImpl, release also clears every listener.
        release();
    }

    /**
     * The canonical 44-byte PCM WAV header, little-endian.
     */
    private void writeHeader() throws IOException {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8, e.g. 32000 data bytes give 32036. It is
        // followed by a 16-byte fmt chunk with format 1 (PCM) and 2-byte frames.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + mDataSize))
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) CHANNELS).putInt(SAMPLE_RATE).putInt(BYTE_RATE)
                .putShort((short) (CHANNELS * BITS_PER_SAMPLE / 8)).putShort((short) BITS_PER_SAMPLE)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) mDataSize);
        // Overwrites the blank header written by start.
        mOut.seek(0);
        mOut.write(header.array());
    }

    @Override
    public void pause() {
        mTimer.cancel();
        // The file stays open, and its pointer stays after the last sample.
        mStatus = AudioStatus.STATUS_PAUSE;
        stopReading();
        for (RadioStatusChangeListener l : mStatusChange) {
            l.onPause();
        }
    }

    @Override
    public void resumeRecorder() {
        // Writing continues at the file pointer, so new samples follow the ones written before the
        // pause.
        startReading();
        mTimer = getTimer();
        for (RadioStatusChangeListener l : mStatusChange) {
            l.onStart();
        }
    }

    @Override
    public void addStatusChangeListener(RadioStatusChangeListener l) {
        mStatusChange.add(l);
    }

    @Override
    public boolean removeStatusChangeListener(RadioStatusChangeListener l) {
        return mStatusChange.remove(l);
    }

    /**
     * Drops a recording in progress without writing its header; a new start is needed afterwards.
     */
    @Override
    public void reset() {
        discard();
    }

    @Override
    public void release() {
        // Listeners are cleared first, and discard notifies none of them.
        mStatusChange.clear();
        discard();
    }

    private void discard() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The old status decides whether a reader may still need stopping.
        AudioStatus status = mStatus;
        mStatus = AudioStatus.STATUS_IDLE;
        if (audioRecord != null) {
            // Covers the recording and paused states, and a reader still alive after the status
            // was already idle.
            if (status != AudioStatus.STATUS_IDLE || mReader != null && mReader.isAlive()) {
                stopReading();
            }
            // Nulled so that a later discard skips this block.
            audioRecord.release();
            audioRecord = null;
        }
        if (mOut != null) {
            try {
                mOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOut = null;
        }
    }

    @Override
    public AudioStatus getStatus() {
        return mStatus;
    }
}
