/*
 * Implements every callback as a no-op, so a caller can extend it and override only the events it
 * needs.
 */
package net.dorrinix.recorder.recorder;

import java.io.File;

public class SimpleRadioStatusChangeListener implements RadioStatusChangeListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onStop(File src, long contentTime) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onUpdateProgress(long current, long total) {

    }
}
