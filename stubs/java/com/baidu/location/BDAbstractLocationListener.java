package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (no registry serves the SDK): gets each fix the
 * LocationClient it is registered with delivers.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
