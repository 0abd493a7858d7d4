/*
 * Exposes one eagerly created KBTModule through getInstance, and implements the BaseApplication
 * callbacks for init, login and logout with empty bodies.
 */
package net.dorrinix.kbt;

import android.app.Application;

import net.dorrinix.base.impl.BaseApplication;

/**
 * Entry of the KBT module, loaded by name from the app. The location SDK it uses is set up by
 * LocationModule and its answer cache lives in base's database, so init, login and logout need no
 * work here.
 */
public class KBTModule implements BaseApplication {

    /**
     * Built when the class loads, so getInstance never returns null and always returns this same
     * object.
     */
    private static final KBTModule module = new KBTModule();

    public static KBTModule getInstance() {
        return module;
    }

    @Override
    public void init(Application application, String channel) {

    }

    @Override
    public void loginIn(boolean isLogin, String userId) {

    }

    @Override
    public void loginOut() {

    }
}
