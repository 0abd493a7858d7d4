/*
 * Recorder callbacks: start, pause, stop with the file and recorded ms, errors, and progress.
 */
package net.dorrinix.recorder.recorder;

import java.io.File;

public interface RadioStatusChangeListener {

    void onStart();

    void onStop(File src, long contentTime);

    void onPause();

    void onError(Exception e);

    void onUpdateProgress(long current, long total);
}
