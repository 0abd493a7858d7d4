package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's entry point (served by no registry reached here). Nothing
 * goes to the network: sign-in and share requests are handed to the platform's app on the device,
 * and its answer, which reaches the activity's onActivityResult and from there this class, is
 * reported to the listener the code registered. A sign-in answer carries the user's fields as
 * intent extras (accessToken, uid, openid, name, iconurl, ...).
 */
public class UMShareAPI {
    public static final int REQUEST_AUTH = 0x5A01;
    public static final int REQUEST_SHARE = 0x5A02;
    /** The action an authorisation listener is told of: a request for the user's info. */
    public static final int ACTION_GET_INFO = 2;

    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();
    private final Map<SHARE_MEDIA, Map<String, String>> infoCache = new EnumMap<>(SHARE_MEDIA.class);
    private SHARE_MEDIA authPlatform;
    private UMAuthListener authListener;
    private SHARE_MEDIA sharePlatform;
    private UMShareListener shareListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public UMShareConfig getShareConfig() {
        return config;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config != null ? config : new UMShareConfig();
    }

    /** Whether the platform's app is on the device; text messages and the share sheet always are. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String appPackage = platform.getAppPackage();
        if (appPackage == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the platform's app to sign the user in and give their info. Unless the config asks to
     * sign in each time, an earlier answer for the platform is reused.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> cached = infoCache.get(platform);
        if (cached != null && !config.needAuthOnGetUserInfo) {
            listener.onComplete(platform, ACTION_GET_INFO, new HashMap<>(cached));
            return;
        }
        if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) && PlatformConfig.weixinAppId == null) {
            listener.onError(platform, ACTION_GET_INFO, new IllegalStateException("PlatformConfig.setWeixin was not called"));
            return;
        }
        Intent intent = platform.getAppPackage() == null ? null
                : activity.getPackageManager().getLaunchIntentForPackage(platform.getAppPackage());
        if (intent == null) {
            listener.onError(platform, ACTION_GET_INFO, new IllegalStateException(platform + " app is not installed"));
            return;
        }
        authPlatform = platform;
        authListener = listener;
        try {
            // Only opens the app's launch screen; the Umeng SDK runs the platform's own sign-in
            // flow instead.
            activity.startActivityForResult(intent, REQUEST_AUTH);
        } catch (ActivityNotFoundException e) {
            authListener = null;
            listener.onError(platform, ACTION_GET_INFO, e);
        }
    }

    void share(Activity activity, SHARE_MEDIA platform, Intent intent, UMShareListener listener) {
        sharePlatform = platform;
        shareListener = listener;
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            shareListener = null;
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }

    /** Takes the platform app's answer to a pending sign-in or share to its listener. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_AUTH && authListener != null) {
            UMAuthListener listener = authListener;
            authListener = null;
            if (resultCode == Activity.RESULT_OK) {
                Map<String, String> info = new HashMap<>();
                Bundle extras = data != null ? data.getExtras() : null;
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        Object value = extras.get(key);
                        if (value != null) {
                            info.put(key, String.valueOf(value));
                        }
                    }
                }
                infoCache.put(authPlatform, new HashMap<>(info));
                listener.onComplete(authPlatform, ACTION_GET_INFO, info);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel(authPlatform, ACTION_GET_INFO);
            } else {
                listener.onError(authPlatform, ACTION_GET_INFO, new IllegalStateException("sign-in failed: " + resultCode));
            }
        } else if (requestCode == REQUEST_SHARE && shareListener != null) {
            UMShareListener listener = shareListener;
            shareListener = null;
            if (resultCode == Activity.RESULT_OK) {
                listener.onResult(sharePlatform);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel(sharePlatform);
            } else {
                listener.onError(sharePlatform, new IllegalStateException("share failed: " + resultCode));
            }
        }
    }

    /** Forgets pending requests and their listeners. */
    public void release() {
        authListener = null;
        shareListener = null;
    }
}
