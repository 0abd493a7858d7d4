/*
 * Singleton module hook that initializes LocationManager with the application on startup. Login
 * and logout need no location work, so those callbacks are empty.
 */
package net.dorrinix.location;

import android.app.Application;

import net.dorrinix.base.impl.BaseApplication;

public class LocationModule implements BaseApplication {

    private static final LocationModule module = new LocationModule();

    public static LocationModule getInstance() {
        return module;
    }

    @Override
    public void init(Application application, String channel) {
        LocationManager.getInstance().init(application);
    }

    @Override
    public void loginIn(boolean isLogin, String userId) {

    }

    @Override
    public void loginOut() {

    }
}
