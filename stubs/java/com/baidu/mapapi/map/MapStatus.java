package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK (served by no registry reached here): where the map looks (target), how near (zoom, 3 to 21), and the area then in view, taken
 * as 256 pixels per tile over a 1080 by 1920 pixel view.
 */
public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        double lngSpan = 360d / Math.pow(2, zoom) * 1080 / 256;
        double latSpan = lngSpan * 1920 / 1080 * Math.cos(Math.toRadians(target.latitude));
        bound = new LatLngBounds(new LatLng(target.latitude + latSpan / 2, target.longitude + lngSpan / 2),
                new LatLng(target.latitude - latSpan / 2, target.longitude - lngSpan / 2));
    }

    public static class Builder {
        LatLng target;
        Float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** A status whose unset parts are taken from the map's status when it is applied. */
        public MapStatus build() {
            return new Partial(target, zoom);
        }
    }

    static final class Partial extends MapStatus {
        final LatLng partTarget;
        final Float partZoom;

        Partial(LatLng target, Float zoom) {
            super(target != null ? target : new LatLng(0, 0), zoom != null ? zoom : 12f);
            partTarget = target;
            partZoom = zoom;
        }
    }
}
