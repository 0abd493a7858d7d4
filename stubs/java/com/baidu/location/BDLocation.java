/*
 * Without a fix, the coordinates read 0 here, where Baidu's SDK reports 4.9E-324.
 */
package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for the Baidu location SDK's fix (no registry serves the SDK): a fix of the device's own
 * LocationManager, or none, with a type code telling which (see LocationClient). The coordinates are
 * the device's as given, not converted to another coordinate system.
 */
public class BDLocation {
    private final int locType;
    private final Location fix;

    BDLocation(int locType, Location fix) {
        this.locType = locType;
        this.fix = fix;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return fix == null ? 0.0 : fix.getLatitude();
    }

    public double getLongitude() {
        return fix == null ? 0.0 : fix.getLongitude();
    }

    public float getRadius() {
        return fix == null ? 0f : fix.getAccuracy();
    }

    public float getDirection() {
        return fix == null ? 0f : fix.getBearing();
    }
}
