/*
 * Reaches no JPush server: the channel and alias are only kept in static fields and read back at
 * once, instead of arriving through JPush's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush SDK (served by no registry reached here). There is no push service to
 * reach: it keeps the channel and the alias this device is bound to, and logs calls in debug mode.
 */
public final class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean initialized;
    private static String channel;
    private static String alias;

    private JPushInterface() {
    }

    public static void init(Context context) {
        initialized = true;
        log("init");
    }

    public static void setChannel(Context context, String channel) {
        JPushInterface.channel = channel;
        log("channel " + channel);
    }

    /** Binds the alias; sequence identifies the request in the SDK's answers. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (!initialized) {
            return;
        }
        JPushInterface.alias = alias;
        log("alias " + alias + " (" + sequence + ")");
    }

    /** The alias this device is bound to, or null. */
    public static String getAlias() {
        return alias;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
