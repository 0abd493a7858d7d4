package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (served by no registry reached here): a marker image, by drawable resource. */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
