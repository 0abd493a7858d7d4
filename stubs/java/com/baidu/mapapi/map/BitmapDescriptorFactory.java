package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (served by no registry reached here): makes marker images. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Keeps only the resource id and loads no image, while the SDK decodes the drawable into a
        // bitmap here.
        return new BitmapDescriptor(resourceId);
    }
}
