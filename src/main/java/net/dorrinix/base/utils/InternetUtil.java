/*
 * Both methods ask the system services again on every call and return plain strings. A missing
 * service is treated as no connection, or as no operator.
 */
package net.dorrinix.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network kind and its mobile operator, sent with every request.
 */
public class InternetUtil {

    /**
     * "wifi", "2G", "3G", "4G", "5G", "mobile", or "none" without a connection.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is decided from the network type before any subtype is looked at.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For any other type, the mobile subtype picks the generation. For example
        // NETWORK_TYPE_HSPA gives "3G" and NETWORK_TYPE_LTE gives "4G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Subtypes not listed above, and connected non-mobile networks such as Ethernet whose
            // subtype is unknown, all give "mobile".
            default:
                return "mobile";
        }
    }

    /**
     * The SIM operator's name, "" when there is none.
     */
    public static String getNetworkType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null name becomes "". An empty name is returned as it is.
        if (manager == null || manager.getSimOperatorName() == null) {
            return "";
        }
        return manager.getSimOperatorName();
    }
}
