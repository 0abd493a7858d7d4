package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu search SDK (served by no registry reached here): a place; distance is in metres from the point searched around. */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
    public int distance;

    PoiInfo copyAt(LatLng from) {
        PoiInfo copy = new PoiInfo();
        copy.name = name;
        copy.address = address;
        copy.city = city;
        copy.location = location;
        copy.distance = from == null ? 0 : (int) Math.round(from.distanceTo(location));
        return copy;
    }
}
