package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

/**
 * Stand-in for the Baidu search SDK (served by no registry reached here): finds an address among the places held (see Places), and the places near a point. Answers
 * come to the listener on the main thread; none after destroy().
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        PoiInfo place = Places.find(option.city, option.address);
        GeoCodeResult result = new GeoCodeResult(place == null ? null : place.location, place == null ? null : place.address);
        Places.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        // A radius of 0 lets every held place in, however far away, while the SDK's reverse
        // geocoding gives only places near the point.
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(
                Places.near(option.location, 0, null, option.pageNum, option.pageSize));
        Places.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
