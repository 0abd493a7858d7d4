package net.dorrinix.push;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import net.dorrinix.base.BaseModule;

public class PushApplication extends Application {

    public static boolean isAlive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        // The module reports through base's network, which reads the context base keeps.
        BaseModule.getInstance().preInit(this);
        PushModule.getInstance().init(this,"dorrinix");
        // Set last, so it is true only after routing and push setup have returned.
        isAlive = true;
    }
}
