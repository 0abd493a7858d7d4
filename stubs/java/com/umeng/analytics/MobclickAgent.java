package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (its served AAR reports to its maker's servers, which no run
 * here may do): events, page and session marks go to the device log, once UMConfigure.init has
 * run; before that they are dropped.
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        record("page start " + page);
    }

    public static void onPageEnd(String page) {
        record("page end " + page);
    }

    public static void onResume(Context context) {
        record("resume " + (context != null ? context.getClass().getSimpleName() : null));
    }

    public static void onPause(Context context) {
        record("pause " + (context != null ? context.getClass().getSimpleName() : null));
    }

    private static void record(String what) {
        if (UMConfigure.isInit()) {
            Log.i(TAG, what);
        }
    }
}
