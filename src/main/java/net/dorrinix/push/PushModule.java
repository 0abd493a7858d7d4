/*
 * Singleton that sets up the Getui push SDK and the GInsight SDK at startup, then binds or unbinds
 * the user's alias. init stores the application, and loginIn and loginOut later pass it to
 * PushManager, so init must run before either. When GInsight reports success, its id string is
 * posted through PushApi on an io thread and observed on the main thread. Failures there are only
 * logged.
 */
package net.dorrinix.push;

import android.app.Application;
import android.util.Log;

import com.getui.gis.sdk.GInsightManager;
import com.getui.gis.sdk.listener.IGInsightEventListener;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import net.dorrinix.base.KotlinKt;
import net.dorrinix.base.cache.AppCache;
import net.dorrinix.base.impl.BaseApplication;
import net.dorrinix.base.impl.IPushModule;
import net.dorrinix.base.net.SZNet;

public class PushModule implements BaseApplication, IPushModule {

    /**
     * Created eagerly, and getInstance always returns this one object, so the application stored
     * by init is seen by every later call.
     */
    private static final PushModule module = new PushModule();

    public static PushModule getInstance(){
        return module;
    }

    /**
     * Set only by init and null before it runs.
     */
    private Application application;

    private static final String TAG = "PushModule";

    private static final String pushChannelId = "1000";

    @Override
    public void onOpen() {

    }

    @Override
    public void init(Application application, String channel) {
        this.application = application;
        PushManager.getInstance().setDebugLogger(application, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.i("PUSH_LOG", s);
            }
        });
        PushManager.getInstance().initialize(application);
        // The success callback gets the id as s. paramsOf turns the pair into the map under the
        // key "giuid", which is the body the endpoint takes.
        GInsightManager.getInstance().init(application, new IGInsightEventListener() {
            @Override
            public void onSuccess(String s) {
                // A successful response is ignored. An error only reaches the log, and nothing
                // retries it.
                SZNet.INSTANCE.create(PushApi.class).submitGiUid(KotlinKt.paramsOf(new Pair<>("giuid", s))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d(TAG, "submitGiUid failed, msg:" + throwable.getMessage());
                    }
                });
            }

            @Override
            public void onError(String s) {
                Log.d(TAG, "init failed, msg:" + s);
            }
        });
        // The channel comes from the caller; PushApplication passes "dorrinix".
        GInsightManager.getInstance().setInstallChannel(channel);
    }

    @Override
    public void loginIn(boolean isLogin, String userId) {
        // The flag chooses the call. For true the alias userId is unbound, passing also a string
        // made by prefixing the id. For false userId is bound as the alias.
        if (isLogin)
            PushManager.getInstance().unBindAlias(application, userId, false, "9807" + userId); //解除绑定
        else
            PushManager.getInstance().bindAlias(application, userId); //绑定别名设置为用户ID
    }

    @Override
    public void loginOut() {
        String userId = AppCache.getInstance().getUserId();
        // With no cached user id nothing is done. Otherwise the cached id is unbound as an alias.
        if (userId == null || userId.isEmpty()) {
        } else {
            PushManager.getInstance().unBindAlias(application, userId, false); //解除绑定
        }
    }
}
