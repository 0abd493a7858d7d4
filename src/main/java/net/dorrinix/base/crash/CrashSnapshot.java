/*
 * Builds the report as key and value lines, with the stack last after a blank line. The version
 * values come from BaseModule, so they are empty if preInit has not run. With count 3 the report
 * begins "count: 3".
 */
package net.dorrinix.base.crash;

import android.content.Context;
import android.os.Build;

import net.dorrinix.base.BaseModule;

/**
 * The text of a crash file. Its first line is "count: N", which CrashSaver reads back.
 */
class CrashSnapshot {

    static String snapshot(Context context, boolean uncaught, String timestamp, String stack, int count) {
        return "count: " + count + "\n"
                + "time: " + timestamp + "\n"
                + "uncaught: " + uncaught + "\n"
                + "package: " + context.getPackageName() + "\n"
                + "version: " + BaseModule.getInstance().getVersionName()
                + " (" + BaseModule.getInstance().getVersionCode() + ")\n"
                + "device: " + Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n"
                + "\n" + stack;
    }
}
