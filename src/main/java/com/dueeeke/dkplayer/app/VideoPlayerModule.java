/*
 * One shared instance, built eagerly, answers the BaseApplication lifecycle calls with empty
 * bodies. Calling init, loginIn or loginOut in any order, or more than once, has no effect.
 */
package com.dueeeke.dkplayer.app;

import android.app.Application;

import net.dorrinix.base.impl.BaseApplication;

/**
 * The app's media module, loaded by name in PApp's module list: plays a video's path or url at the route
 * /media/main (VideoPlayerActivity). It keeps no state at start, login or logout.
 */
public class VideoPlayerModule implements BaseApplication {

    private static final VideoPlayerModule module = new VideoPlayerModule();

    public static VideoPlayerModule getInstance() {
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
