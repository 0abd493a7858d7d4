package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client, which no registry serves. It asks the device's own
 * LocationManager for fixes (GPS if the option allows it, and the network provider) and hands each
 * one to the registered listeners on the main thread. Type codes: 61 a GPS fix, 161 a network fix,
 * 62 no fix can be had (no provider on, or no permission).
 */
public class LocationClient {
    private static final int GPS_FIX = 61;
    private static final int NETWORK_FIX = 161;
    private static final int NO_FIX = 62;

    private final Context context;
    private LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** The context may be an activity not yet created (a field's initial value); it is asked for its service on start. */
    public LocationClient(Context context) {
        this.context = context;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (option.openGps) providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        boolean asked = false;
        for (String provider : providers) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    // An interval of 0 or less asks for fixes as often as the provider gives them,
                    // and any span under 1000 ms keeps fixes coming. In Baidu's SDK, such a span
                    // means a single fix.
                    locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0f,
                            deviceListener, Looper.getMainLooper());
                    asked = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider, or the device has no such provider
            }
        }
        if (!asked) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (started) deliver(new BDLocation(NO_FIX, null));
            });
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        locationManager.removeUpdates(deviceListener);
    }

    private void deliver(BDLocation location) {
        if (option.onceLocation) stop();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) return;
            boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
            deliver(new BDLocation(gps ? GPS_FIX : NETWORK_FIX, location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
