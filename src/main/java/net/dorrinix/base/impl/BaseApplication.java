package net.dorrinix.base.impl;

import android.app.Application;

/**
 * Contract for app-level setup with a private key, plus login and logout by pid.
 */
public interface BaseApplication {
    public void init(Application application, String privateKey);
    public void loginIn(boolean isDebug, String pid);
    public void loginOut();
}
