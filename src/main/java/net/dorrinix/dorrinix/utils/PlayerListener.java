/*
 * Declares three callbacks with no default bodies, so implementers must define all three or extend
 * PlayerListenerAdapter instead.
 */
package net.dorrinix.dorrinix.utils;

/**
 * What AudioPlayer's shared instance tells of a playing: its progress (the total and the elapsed
 * milliseconds), its end, and its stop before the end.
 */
public interface PlayerListener {
    void onUpdate(int duration, long currentLength);

    void onFinished();

    void onStop();
}
