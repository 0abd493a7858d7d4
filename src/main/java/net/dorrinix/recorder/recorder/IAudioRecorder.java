/*
 * Contract shared by the wrapper, the concrete recorders and the service binder. getStatus reports
 * its AudioStatus.
 */
package net.dorrinix.recorder.recorder;

public interface IAudioRecorder {

    /**
     * The constants carry the codes 0, 1 and 2 in declaration order. setStatus changes a code
     * process-wide.
     */
    enum AudioStatus {
        STATUS_RECORD_ING(0),//录音中
        STATUS_PAUSE(1),
        STATUS_IDLE(2);

        private int status;

        AudioStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    void start(AudioConfig audioConfig);

    void pause();

    void resumeRecorder();

    void stopRecorder();


    void addStatusChangeListener(RadioStatusChangeListener l);

    boolean removeStatusChangeListener(RadioStatusChangeListener l);

    void reset();

    void release();


    AudioStatus getStatus();
}
