package com.getui.gis.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.getui.gis.sdk.listener.IGInsightEventListener;

import java.util.UUID;

/**
 * Stand-in for the Getui insight SDK (served by no registry reached here). Its set-up gives this
 * install an id (giuid), made once and kept on the device, and reports it on the main thread.
 */
public class GInsightManager {
    private static final GInsightManager instance = new GInsightManager();

    public static GInsightManager getInstance() {
        return instance;
    }

    private String installChannel;

    public void init(Context context, IGInsightEventListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("ginsight", Context.MODE_PRIVATE);
        String giuid = preferences.getString("giuid", null);
        if (giuid == null) {
            // Made locally at random and onError is never called, whereas the real SDK gets the
            // giuid from Getui's service.
            giuid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("giuid", giuid).apply();
        }
        String id = giuid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(id));
    }

    public void setInstallChannel(String channel) {
        installChannel = channel;
    }
}
