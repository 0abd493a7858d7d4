/*
 * Does nothing; Baidu's SDK starts its map engine here.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer, which no registry serves. There is no map engine
 * to set up here, so both calls do nothing.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
