package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA (OAID) SDK (served by no registry reached here). The OAID comes from the
 * phone maker's identifier service, which this device has not: the listener is told that it is
 * not supported, with an empty OAID.
 */
public final class MdidSdkHelper {
    /** The result code for a device without an identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            // Always reports no support with an empty OAID, unlike the real SDK.
            listener.OnSupport(false, () -> "");
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
