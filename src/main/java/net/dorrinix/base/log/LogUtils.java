/*
 * Reads BaseModule's publish flag on every call. String.valueOf turns a null message into "null"
 * instead of throwing.
 */
package net.dorrinix.base.log;

import android.util.Log;

import net.dorrinix.base.BaseModule;

/**
 * Debug log; silent in published builds.
 */
public class LogUtils {
    private static final String TAG = "dorrinix";

    public static void e(String msg) {
        if (!BaseModule.getInstance().isPublish()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
