package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Places;

/**
 * Stand-in for the Baidu search SDK (served by no registry reached here): searches the places held (see Places) around a point. Answers come to the listener on the
 * main thread; none after destroy().
 */
public class PoiSearch {
    private static final int PAGE_SIZE = 10;

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        PoiResult result = new PoiResult(Places.near(option.location, option.radius, option.keyword, option.pageNum, PAGE_SIZE));
        Places.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
