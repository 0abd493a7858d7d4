/*
 * The first getInstance call builds the instance. Its constructor records the current default
 * handler and installs itself as the new default. Later calls return the same instance whatever
 * context they pass.
 */
package net.dorrinix.base.crash;

import android.content.Context;

/**
 * Saves every uncaught exception to the crash log, then hands it on to the handler that was
 * installed before.
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static AppCrashHandler instance;

    public static synchronized AppCrashHandler getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so no Activity is held by the
            // handler.
            instance = new AppCrashHandler(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private AppCrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash is saved first, marked as uncaught, before it is passed on. If there was no
        // earlier handler, the exception ends here.
        CrashSaver.save(context, ex, true);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
