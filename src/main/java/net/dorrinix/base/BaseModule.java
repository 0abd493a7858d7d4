/*
 * Filled in two stages. preInit stores the context, the debuggable flag and the package version,
 * and opens AppCache. init runs preInit if it was skipped, then adds the channel and creates the
 * log client once. Other code reads these values through the getters and updates location, network
 * and device ids through the setters. Nothing here is synchronized, so the fields are plain shared
 * state.
 */
package net.dorrinix.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.aliyun.sls.android.producer.LogProducerClient;

import net.dorrinix.base.cache.AppCache;

/**
 * Process-wide holder of the application context, the app's version and channel, the device's
 * network and operator, the last location fix and the remote log client.
 */
public class BaseModule {
    private static final BaseModule instance = new BaseModule();

    public static BaseModule getInstance() {
        return instance;
    }

    private Context context;
    /**
     * The version fields start as "", so the getters return empty strings, not null, before
     * preInit runs or when the package lookup fails.
     */
    private String versionCode = "";
    private String versionName = "";
    /**
     * Stays null until init is called.
     */
    private String channel;
    private boolean publish;
    private String longitude = "";
    private String latitude = "";
    private String buildName;
    private String address;
    private String oaid;
    private String internetType = "";
    private String operator = "";
    private String aliDeviceToken = "";
    private LogProducerClient logClient;

    /**
     * Runs at process start, before the user has agreed to the protocol: keeps the context, reads
     * the package's version and opens the local cache, which the splash screen reads.
     */
    public void preInit(Application application) {
        context = application;
        // Set to true when the app is not debuggable. A release build without FLAG_DEBUGGABLE
        // gives true, and LogUtils then stays silent.
        publish = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // The integer version code is kept as text, so 12 becomes "12".
            versionCode = String.valueOf(info.versionCode);
            // A null versionName is stored as "".
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup both version fields keep their "" defaults and startup goes on.
            e.printStackTrace();
        }
        AppCache.getInstance().init(application);
    }

    /**
     * Runs once the protocol is agreed: keeps the channel and starts the remote log client.
     */
    public void init(Application application, String channel) {
        // Lets init run even if preInit was never called, so the context and version are always
        // set after init.
        if (context == null) {
            preInit(application);
        }
        this.channel = channel;
        // A repeated init keeps the first client instead of making a new one.
        if (logClient == null) {
            logClient = new LogProducerClient();
        }
    }

    /**
     * Sets all three values together. Latitude and longitude also have setters of their own, but
     * address can only be set here.
     */
    public void refreshLocation(String latitude, String longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /**
     * context is null until preInit, so calling this earlier throws a NullPointerException.
     */
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("base_module", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isPublish() {
        return publish;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getAddress() {
        return address;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getInternetType() {
        return internetType;
    }

    public void setInternetType(String internetType) {
        this.internetType = internetType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAliDeviceToken() {
        return aliDeviceToken;
    }

    public LogProducerClient getLogClient() {
        return logClient;
    }
}
