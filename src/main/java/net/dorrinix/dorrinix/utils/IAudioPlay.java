/*
 * Contract for an audio player plus its status callbacks; SimpleStatusChangeListener gives empty
 * defaults so callers override only the callbacks they need.
 */
package net.dorrinix.dorrinix.utils;

/**
 * 声音文件播放基类接口
 */
public interface IAudioPlay {

    //开始播放
    void start(String sourcePath);

    //停止播放
    void stop();

    //暂停播放
    void pause();

    //继续播放
    void resume();

    //重置播放器
    void reset();

    //添加状态监听器
    void addOnStatusChangeListener(PlayerStatusListener listener);

    /**
     * Frees the underlying player; in AudioPlayer it also drops the listener.
     */
    void release();

    /**
     * AudioPlayer calls onPrepare, then onStart, then onProgress in milliseconds, ending with
     * onStop or onFailed.
     */
    public interface PlayerStatusListener {
        void onPrepare();
        void onStart();
        void onProgress(Long currentDuration, Long totalDuration);
        void onStop();
        void onFailed();
    }

    class SimpleStatusChangeListener implements PlayerStatusListener {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(Long currentDuration, Long totalDuration) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onFailed() {
        }
    }
}
