package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK (served by no registry reached here): receives geocoding answers. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
