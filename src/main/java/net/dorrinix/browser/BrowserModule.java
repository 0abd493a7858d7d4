/*
 * Configures the X5 web engine through QbSdk when the application calls init and starts its
 * initialization, logging when the core and views are ready. The login callbacks do nothing.
 */
package net.dorrinix.browser;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import net.dorrinix.base.KotlinKt;
import net.dorrinix.base.impl.BaseApplication;

/**
 *
 * 模块描述: 浏览器模块
 */
public class BrowserModule implements BaseApplication {

    /**
     * One shared instance, created when the class loads.
     */
    private static final BrowserModule module = new BrowserModule();

    public static BrowserModule getInstance() {
        return module;
    }

    @Override
    public void init(Application application, String channel) {
        // The core download is allowed without Wi-Fi, and initialization is requested on first
        // start.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setNeedInitX5FirstTime(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // These settings are passed before initX5Environment so that the initialization uses them.
        QbSdk.initTbsSettings(map);
        //预初始化
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                KotlinKt.printLog(this, "x5初始化完毕");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                KotlinKt.printLog(this, "x5初始化结束" + b);
            }
        });
    }

    @Override
    public void loginIn(boolean isLogin, String userId) {

    }

    @Override
    public void loginOut() {

    }
}
