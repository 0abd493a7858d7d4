package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK (served by no registry reached here): a marker at a point, with its image and info window. */
public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final InfoWindow infoWindow;
    final boolean draggable;
    final boolean clickable;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        infoWindow = options.infoWindow;
        draggable = options.draggable;
        clickable = options.clickable;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
