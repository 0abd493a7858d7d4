package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the Tencent X5 browser engine's set-up. The served SDK downloads its engine from its
 * maker's servers at start, which no run here may do; this one keeps the settings it is given and
 * reports the set-up finished on Android's own WebView (no X5 engine).
 */
public class QbSdk {
    private static boolean downloadWithoutWifi;
    private static boolean needInitX5FirstTime;
    private static Map<String, Object> settings;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
        downloadWithoutWifi = enabled;
    }

    public static void setNeedInitX5FirstTime(boolean need) {
        needInitX5FirstTime = need;
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings = map;
    }

    /**
     * Loads no engine; always answers false, which the real SDK gives only when X5 could not load.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
