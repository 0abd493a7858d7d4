package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for the hjq toast library, which no registry serves: shows plain Android toasts.
 */
public final class ToastUtils {
    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        if (application != null && text != null && text.length() > 0) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        }
    }
}
