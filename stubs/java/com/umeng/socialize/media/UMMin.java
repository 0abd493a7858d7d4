package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's WeChat mini program card (served by no registry reached
 * here): the page it opens (path) in the mini program named by userName, with a fallback web
 * address.
 */
public class UMMin extends BaseMediaObject {
    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toUrl() {
        return url;
    }
}
