package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng common SDK's set-up. The served AAR sends device data to its maker's
 * servers, which no run here may do; this one keeps the app key and channel on the device and
 * lets MobclickAgent record events once init has run (after the user's consent).
 */
public final class UMConfigure {
    private static final String TAG = "UMConfigure";
    static volatile boolean initialized;
    static volatile boolean logEnabled;
    static volatile String appKey;
    static volatile String channel;

    private UMConfigure() {
    }

    /** Before consent: notes the key and channel; nothing is recorded yet. */
    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        initialized = true;
        if (logEnabled) {
            Log.i(TAG, "init " + appKey + " channel " + channel + " device type " + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * The flag is ignored here; in the Umeng SDK it turns on encryption of the data sent to its
     * servers.
     */
    public static void setEncryptEnabled(boolean enabled) {
    }

    public static boolean isInit() {
        return initialized;
    }

}
