package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash reporter. The served SDK sends its reports to its maker's servers,
 * which no run here may do; this one keeps its settings and leaves crashes to the app's own
 * handler (AppCrashHandler writes them to the log folder).
 */
public class CrashReport {
    private static boolean developmentDevice;
    private static String appId;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        if (isDebug) {
            Log.d("CrashReport", "crash reports stay on the device (" + appId + ")");
        }
    }
}
