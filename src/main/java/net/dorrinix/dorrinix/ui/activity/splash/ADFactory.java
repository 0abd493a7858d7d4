/*
 * Hands out one shared factory whose createAdClient returns an EmptyAdImpl bound to the given
 * Splash, whatever the cached ad type is.
 */
package net.dorrinix.dorrinix.ui.activity.splash;

import android.content.Context;

import net.dorrinix.base.cache.AppCache;

public class ADFactory {

    private static final ADFactory adFactory = new ADFactory();

    public static ADFactory getInstance() {
        return adFactory;
    }


    public void init(Context context) {

    }


    public AdInterface createAdClient(Splash splash) {

        AppCache.getInstance().adType();

        return new EmptyAdImpl(splash);
    }

}
