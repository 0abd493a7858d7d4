/*
 * Picks the concrete recorder from the config's extension on each start and forwards every other
 * call to it. Because of that, start must come before any other call. Each start replaces the
 * previous recorder, and listeners do not carry over. A fresh recorder has no listeners, so a
 * listener added after start misses that start's onStart. pause and resumeRecorder are ignored
 * unless the current status fits, and stopRecorder swallows errors.
 */
package net.dorrinix.recorder.recorder;

import android.content.Context;
import android.util.Log;

import net.dorrinix.base.KotlinKt;

public class AudioRecorderWrap implements IAudioRecorder {

    private static final String TAG = AudioRecorderWrap.class.getSimpleName();

    private Context mContext;

    private IAudioRecorder recorder;

    public AudioRecorderWrap(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    @Override
    public void start(AudioConfig audioConfig) {
        KotlinKt.printLog(this, "开始录音");
        KotlinKt.printLog(this, audioConfig.toString());
        // M4A uses AudioRecorderImpl and WAV uses WavAudioRecorderImpl. A config from Builder
        // always has one of these.
        if (audioConfig.getExtraName() == AudioConfig.FileExtraName.M4A) {
            recorder = new AudioRecorderImpl(mContext);
        } else if (audioConfig.getExtraName() == AudioConfig.FileExtraName.WAV) {
            recorder = new WavAudioRecorderImpl(mContext);
        } else {
            Log.e(TAG, "找不到。。。");
        }
        recorder.start(audioConfig);
    }

    @Override
    public void pause() {
        // Acts only while recording. Calls in any other state are ignored.
        if (recorder.getStatus() == AudioStatus.STATUS_RECORD_ING) {
            KotlinKt.printLog(this, "暂停录音");
            recorder.pause();
        }
    }

    @Override
    public void resumeRecorder() {
        // Acts only from the paused state.
        if (recorder.getStatus() == AudioStatus.STATUS_PAUSE) {
            KotlinKt.printLog(this, "继续录音");
            recorder.resumeRecorder();
        }
    }

    @Override
    public void stopRecorder() {
        // Failures during stop are only logged, so callers never see them.
        try {
            recorder.stopRecorder();
            KotlinKt.printLog(this, "停止录音");
        } catch (Exception e) {
            KotlinKt.printLog(this, "停止录音错误");
            e.printStackTrace();
        }
    }

    @Override
    public void addStatusChangeListener(RadioStatusChangeListener l) {
        recorder.addStatusChangeListener(l);
    }

    @Override
    public boolean removeStatusChangeListener(RadioStatusChangeListener l) {
        return recorder.removeStatusChangeListener(l);
    }

    @Override
    public void reset() {
        recorder.reset();
    }

    @Override
    public void release() {
        recorder.release();
    }

    @Override
    public AudioStatus getStatus() {
        return recorder.getStatus();
    }
}
