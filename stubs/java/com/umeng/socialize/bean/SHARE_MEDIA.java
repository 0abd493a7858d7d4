package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platforms (served by no registry reached here), each with the
 * package of the app that shares to it (none for text messages and the system's share sheet).
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SINA("com.sina.weibo"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    ALIPAY("com.eg.android.AlipayGphone"),
    SMS(null),
    DINGTALK("com.alibaba.android.rimet"),
    MORE(null);

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the platform's app, or null when the system serves it. */
    public String getAppPackage() {
        return appPackage;
    }
}
