package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's platform keys (served by no registry reached here): WeChat
 * sign-in needs the WeChat app id set here.
 */
public final class PlatformConfig {
    static String weixinAppId;
    static String weixinAppSecret;
    static String wxFileProvider;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
