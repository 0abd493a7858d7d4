/*
 * Every method is empty, so any callback that is not overridden does nothing when the player calls
 * it.
 */
package net.dorrinix.dorrinix.utils;

/**
 * Empty PlayerListener, so callers override only the callbacks they need.
 */
public class PlayerListenerAdapter implements PlayerListener {
    @Override
    public void onUpdate(int duration, long currentLength) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onStop() {
    }
}
