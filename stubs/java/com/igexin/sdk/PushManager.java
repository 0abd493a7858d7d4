package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (served by no registry reached here). There is no push service to
 * reach, so it keeps the alias this device is bound to, and logs each call to the debug logger.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    private IUserLoggerInterface logger;
    private boolean initialized;
    private String alias;

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public void initialize(Context context) {
        initialized = true;
        log("initialize");
    }

    public boolean bindAlias(Context context, String alias) {
        if (!initialized || alias == null || alias.isEmpty()) {
            return false;
        }
        // Kept only in memory, whereas the real SDK sends the alias to Getui's server and reports
        // the result later.
        this.alias = alias;
        log("bindAlias " + alias);
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return unBindAlias(context, alias, isSelf, null);
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (!initialized || alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        log("unBindAlias " + alias);
        return true;
    }

    /**
     * The alias this device is bound to, or null.
     */
    public String getAlias() {
        return alias;
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
