package com.umeng.socialize.media;

/** Stand-in for the Umeng share SDK's web page link (served by no registry reached here). */
public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public String toUrl() {
        return url;
    }
}
