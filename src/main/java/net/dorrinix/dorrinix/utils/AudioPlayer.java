/*
 * Plays one local audio file at a time through a single shared MediaPlayer and reports prepare,
 * start, progress, stop and failure to one listener. start resets the player, loads the path and
 * prepares asynchronously; the prepared callback starts playback and a 50 ms countdown that pushes
 * elapsed time, and completion, error and stop each cancel that countdown and reset state.
 */
package net.dorrinix.dorrinix.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

/**
 * 播放手机本地的音频文件,并返回播放进度数据
 */
public class AudioPlayer implements IAudioPlay {

    private static final String TAG= AudioPlayer.class.getSimpleName();

    /**
     * Eagerly created singleton; the MediaPlayer itself is made only on the first start and again
     * after release.
     */
    private static final AudioPlayer instance = new AudioPlayer();

    /**
     * The player the voice widgets share: one voice plays at a time.
     */
    public static AudioPlayer getInstance() {
        return instance;
    }

    private MediaPlayer mediaPlayer;

    private PlayerStatusListener mListener;
    /**
     * 播放状态
     */
    private boolean isPlaying;
    private CountDownTimer mTimer;//倒计时类
    private int duration=0;

    @Override
    public void start(String sourcePath) {
        if (mediaPlayer == null) {
            synchronized (AudioPlayer.class) {
                mediaPlayer = new MediaPlayer();
            }
        }

        try {
            // 这个方法在播放完成或IDLE状态下调用才会成功，不然会抛出IllegalStateException
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();

        }

        try {
            mediaPlayer.setDataSource(sourcePath); //设置数据来源地
            // onPrepare fires before preparation begins, so a listener can show loading until
            // onStart.
            if (mListener != null) {
                mListener.onPrepare();
            }
            mediaPlayer.prepareAsync(); //异步准备，完成后回调 onPrepared

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置播放流的类型
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                //异步准备调用完成，媒体就准备就绪以播放了
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // getDuration is in milliseconds, the same unit the countdown and the progress
                    // values use.
                    duration=mp.getDuration();
                    if (mListener != null) {
                        mListener.onStart();
                    }
                    mp.start();
                    isPlaying = true;
                    startTimer(duration);
                }
            });

            //播放音视频结束
            mediaPlayer.setOnCompletionListener(mp -> {
                isPlaying = false;
                mTimer.cancel();
                // After natural completion the player is no longer playing, so reset leaves it
                // alone and the next start does the stop and reset.
                reset();
                if (mListener != null) {
                    // Reporting the full duration as progress lets listeners see the end; the
                    // wrapper from setOnStatusChangeListener turns e.g. onProgress(3000, 3000)
                    // into onFinished and then skips the following onStop.
                    mListener.onProgress((long) duration, (long) duration);
                    mListener.onStop();
                }
            });

            //注册一个回调函数，当异步操作中出现错误时调用
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                isPlaying = false;
                // 准备阶段出错时倒计时可能尚未创建
                if (mTimer != null) {
                    mTimer.cancel();
                }
                reset();
                if (mListener != null) {
                    mListener.onFailed();
                }
                return true;//当方法处理了错误后，返回值为true，那么就不会调用OnCompletionListener()
            });
        } catch (IOException e) {
            isPlaying = false;
            onFailed();
        }
    }

    /**
     * 开启倒计时
     * @param duration
     */
    private void startTimer(long duration) {

        if( mTimer!=null){
            mTimer.cancel();
            mTimer =null;
        }
        final long start= SystemClock.elapsedRealtime();
        // Progress is measured from elapsedRealtime at timer start rather than from
        // millisUntilFinished, so with 50 ms ticks a 2000 ms clip reports roughly 50, 100 and so
        // on up to near 2000. Nothing is sent in onFinish; the end is reported by the completion
        // listener.
        mTimer = new CountDownTimer(duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    long end= SystemClock.elapsedRealtime();
                    mListener.onProgress(end - start, duration);
                }
            }
            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void stop() {
        // stop notifies onStop even if nothing was playing.
        if( mTimer!=null){
            mTimer.cancel();
        }
        reset();
        if (mListener != null) {
            mListener.onStop();
        }
    }

    @Override
    public void pause() {
        Log.e(TAG, "pause: 没有实现。。。" );
    }

    @Override
    public void resume() {
        Log.e(TAG, "resume: 没有实现。。。" );
    }

    @Override
    public void reset() {
        isPlaying = false;
        // Only a playing player is stopped and reset; a prepared or finished one is left for the
        // next start to clear.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // 停止正在播放音乐
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    public void addOnStatusChangeListener(PlayerStatusListener listener) {
        // Replaces any previous listener; only one listener is held at a time.
        this.mListener = listener;
    }

    /**
     * Replaces the status listener with one telling the given listener of the progress, of the end
     * (the last progress reaching the total) and of a stop before it.
     */
    public void setOnStatusChangeListener(PlayerListener listener) {
        addOnStatusChangeListener(new SimpleStatusChangeListener() {
            // Per-wrapper flag: set when progress reaches the total and cleared on every onStop,
            // so the next playback starts fresh.
            private boolean finished;

            @Override
            public void onProgress(Long currentDuration, Long totalDuration) {
                if (currentDuration >= totalDuration) {
                    finished = true;
                    listener.onFinished();
                } else {
                    listener.onUpdate(totalDuration.intValue(), currentDuration);
                }
            }

            @Override
            public void onStop() {
                if (!finished) {
                    listener.onStop();
                }
                finished = false;
            }
        });
    }

    private void onFailed() {
        if (mListener != null) {
            mListener.onFailed();
        }
    }

    @Override
    public void release() {
        isPlaying = false;
        if (isNotEmpty(mediaPlayer)) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        // Clearing both fields means the next start builds a new player and the listener must be
        // set again.
        mediaPlayer = null;
        mListener = null;
    }

    private boolean isNotEmpty(MediaPlayer mediaPlayer) {
        return mediaPlayer != null;
    }
}
