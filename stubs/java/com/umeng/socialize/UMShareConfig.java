package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's settings (served by no registry reached here): whether each
 * user-info request signs in again, or reuses the last answer.
 */
public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
