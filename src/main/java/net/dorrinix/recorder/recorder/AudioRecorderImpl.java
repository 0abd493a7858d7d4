/*
 * Records microphone audio as AAC through MediaRecorder, with pause, resume and a maximum
 * duration. Status moves from IDLE to RECORD_ING on start, to PAUSE on pause, back on
 * resumeRecorder, and to IDLE on stopRecorder, and listeners are told of each step. A
 * CountDownTimer sends progress every 100 ms and stops at the limit, while pauseTime carries
 * recorded time across pauses. On API 24+ MediaRecorder pauses natively. Below that, each pause
 * ends and renames a segment, each resume records a new one, and stopRecorder joins the segments
 * with mp4parser into the configured file.
 */
package net.dorrinix.recorder.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dorrinix.base.KotlinKt;

final class AudioRecorderImpl implements IAudioRecorder {

    private static String TAG = AudioRecorderImpl.class.getSimpleName();

    private MediaRecorder mediaRecorder;

    private AudioConfig mConfig;

    private AudioStatus mStatus = AudioStatus.STATUS_IDLE;

    private Context mContext;

    /**
     * Listeners are called in the order they were added. release clears the list, and stopRecorder
     * calls release, so listeners must be added again after each stop.
     */
    private List<RadioStatusChangeListener> mStatusChange = new ArrayList<>();

    /**
     * Set from elapsedRealtime at start or at the last resume. Together with pauseTime it gives
     * the total recorded time.
     */
    private long mStartRecorderTime;

    /**
     * Non-null while a countdown runs. start only makes a new timer when this is null, which is
     * why the pre-24 resume clears it first.
     */
    private CountDownTimer mTimer;

    private File mOutputFile;

    private List<File> mLowDevicesOutputFile = new ArrayList<>();//合并前文件

    /**
     * Milliseconds recorded before the current stretch. It is set on pause and reset to 0 at stop.
     */
    private long pauseTime = 0;

    AudioRecorderImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void start(AudioConfig audioConfig) {
        this.mConfig = audioConfig;
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // The defaults are written into the shared config, so a later start(mConfig) on resume
        // reuses the same directory and name.
        if (audioConfig.getPath().isEmpty()) {
            File file = mContext.getExternalCacheDir();
            if (file == null) {
                file = mContext.getCacheDir();
            }
            mConfig.setPath(file.getAbsolutePath());
        }
        // Example: the name is the current time in the form yyyy-MM-dd-HHmmss followed by the
        // lower-cased extension ".m4a".
        if (audioConfig.getFileName().isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.getDefault());
            String time = sdf.format(new Date());
            String name = String.format("%s%s", time, audioConfig.getExtraName().getExtraName().toLowerCase());
            mConfig.setFileName(name);
        }

        mOutputFile = new File(mConfig.getPath(), mConfig.getFileName());
        mediaRecorder.setOutputFile(mOutputFile.getAbsolutePath());
        // If prepare fails, every listener gets onError and the status stays unchanged.
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            for (RadioStatusChangeListener l : mStatusChange) {
                l.onError(e);
            }
            return;
        }
        mediaRecorder.start();
        mStatus = AudioStatus.STATUS_RECORD_ING;

        for (RadioStatusChangeListener l : mStatusChange) {
            l.onStart();
        }
        // On a pre-24 resume the timer was cleared, so a new one starts. The start time resets
        // here, while pauseTime keeps the time recorded before.
        if (mTimer != null) return;
        Log.i(TAG, "开始录制视音频");
        mStartRecorderTime = SystemClock.elapsedRealtime();
        mTimer = getTimer();
    }

    /**
     * Example: with maxDuration 60000 and a pause after 20000 ms, pauseTime is 20000 and the new
     * timer runs 40000 ms.
     */
    private CountDownTimer getTimer() {
        // Ticks every 100 ms and counts down what is left of maxDuration after the time already
        // recorded.
        return new CountDownTimer(mConfig.getMaxDuration() - pauseTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (RadioStatusChangeListener l : mStatusChange) {
                    // Each tick sends the total recorded time, counting earlier stretches, against
                    // maxDuration.
                    l.onUpdateProgress(getCurrentRecorderTime(), mConfig.getMaxDuration());
                }
            }

            @Override
            public void onFinish() {
                // Stops the recording once maxDuration is reached; stopRecorder notifies listeners.
                stopRecorder();
            }
        }.start();
    }


    private void onStopRecorder() {
        for (RadioStatusChangeListener l : mStatusChange) {
            l.onStop(mOutputFile, getCurrentRecorderTime());
        }
    }

    /**
     * Example: started at elapsed time 100000, now 105000, with pauseTime 20000, this gives 25000
     * ms.
     */
    private long getCurrentRecorderTime() {
        long currentTime = SystemClock.elapsedRealtime();
        return currentTime - mStartRecorderTime + pauseTime;
    }

    @Override
    public void stopRecorder() {
        // Stopping when already idle does nothing, so a repeated stop is ignored.
        if (this.mStatus == AudioStatus.STATUS_IDLE) return;
        // From PAUSE before API 24 the recorder is already stopped and released, so stop() is
        // skipped.
        if (this.mStatus == AudioStatus.STATUS_RECORD_ING
                || (this.mStatus == AudioStatus.STATUS_PAUSE && Build.VERSION.SDK_INT >= 24)) {
            mediaRecorder.stop();
        }

        this.mStatus = AudioStatus.STATUS_IDLE;
        mTimer.cancel();
        mTimer = null;
        // API 24+ has a single file, so listeners are told at once.
        if (Build.VERSION.SDK_INT >= 24) {
            //高版本无需考虑
            KotlinKt.printLog(this, "高版本直接停止");
            onStopRecorder();
        } else {
            // An empty segment list means no pause happened, and the one output file is already
            // complete.
            if (mLowDevicesOutputFile.size() == 0) { //从来没有暂停
                onStopRecorder();
                KotlinKt.printLog(this, "只有一个文件不用合并");
            } else {
                //最低版本
                KotlinKt.printLog(this, "多个录音文件合并");

                // The last segment, unless a pause already moved it, is moved aside first so the
                // merged file can take the configured name.
                if (mOutputFile.exists()) {
                    renameFile();
                }

                //录音拼接
                List<AACTrackImpl> aacTracks = new ArrayList<>(mLowDevicesOutputFile.size());
                for (File file : mLowDevicesOutputFile) {
                    AACTrackImpl aacTrack = null;
                    try {
                        aacTrack = new AACTrackImpl(new FileDataSourceImpl(file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (aacTrack != null) {
                        aacTracks.add(aacTrack);
                    }
                }

                try {
                    // AppendTrack joins the tracks in list order, which is pause order.
                    // DefaultMp4Builder then writes one container to the configured path and name.
                    AppendTrack appendTrack = new AppendTrack(aacTracks.toArray(new Track[0]));
                    Movie movie = new Movie();
                    movie.addTrack(appendTrack);
                    Container mp4file = new DefaultMp4Builder().build(movie);
                    FileChannel fc = new FileOutputStream(new File(mConfig.getPath(), mConfig.getFileName())).getChannel();
                    mp4file.writeContainer(fc);
                    fc.close();

                    // Segments are deleted only after the write succeeds. On an IOException they
                    // stay listed, and onStop is not sent.
                    for (File file : mLowDevicesOutputFile) {
                        file.delete();
                    }
                    mLowDevicesOutputFile.clear();
                    onStopRecorder();
                } catch (IOException e) {
                    KotlinKt.printLog(this, "合并文件失败:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        // release clears the listeners and drops mediaRecorder, so only a new start can record
        // again. Its exceptions are logged, not rethrown.
        pauseTime = 0;
        try {
            release();
        } catch (Exception e) {
            KotlinKt.printLog(this, "录音停止释放资源");
        }
    }

    /**
     * The timer is cancelled before pauseTime is taken, so progress stops at the captured total.
     * Below API 24 the recorder is stopped, reset and released, and its file is moved aside as a
     * segment.
     */
    @Override
    public void pause() {
        mTimer.cancel();
        pauseTime = getCurrentRecorderTime();

        if (Build.VERSION.SDK_INT >= 24) {
            mediaRecorder.pause();
        } else {
            Log.e(TAG, "pause: ");
            //暂停录音目前没办法弄
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            //重命名文件
            renameFile();
        }
        if (mStatusChange != null) {
            for (RadioStatusChangeListener mStatus : mStatusChange) {
                mStatus.onPause();
            }
        }
        // The status changes only after onPause is sent, so a listener that reads getStatus there
        // still sees RECORD_ING.
        mStatus = AudioStatus.STATUS_PAUSE;
    }

    /**
     * Moves the current output file to a name built from the clock down to milliseconds plus the
     * extension, and adds it to the segment list. Merge order comes from that list, not from the
     * names.
     */
    private void renameFile() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mmssSSS", Locale.getDefault());
        //重命名文件
        String time = sdf.format(new Date());


        File newFile = new File(mConfig.getPath(), time + mConfig.getExtraName().getExtraName().toLowerCase());
        mOutputFile.renameTo(newFile);
        mLowDevicesOutputFile.add(newFile);
    }


    @Override
    public void resumeRecorder() {
        // The status is set before either branch. Below API 24, start(mConfig) sends onStart
        // itself.
        mStatus = AudioStatus.STATUS_RECORD_ING;
        //开始录制
        if (Build.VERSION.SDK_INT >= 24) {
            mediaRecorder.resume();
            mStartRecorderTime = SystemClock.elapsedRealtime();
            mTimer = null;
            mTimer = getTimer();
            if (mStatusChange != null) {
                for (RadioStatusChangeListener mStatus : mStatusChange) {
                    mStatus.onStart();
                }
            }
        } else {
            mTimer = null;
            start(mConfig);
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

    @Override
    public void reset() {
        // Resets only the MediaRecorder and leaves mStatus unchanged.
        mediaRecorder.reset();
    }

    @Override
    public void release() {
        // Listeners are cleared first, so none hear anything afterwards. The recorder is then
        // stopped if still recording, freed, and dropped, and the status goes to IDLE.
        mStatusChange.clear();
        if (mStatus == AudioStatus.STATUS_RECORD_ING) {
            mediaRecorder.stop();
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        mStatus = AudioStatus.STATUS_IDLE;
        mediaRecorder = null;
    }

    @Override
    public AudioStatus getStatus() {
        return mStatus;
    }
}
