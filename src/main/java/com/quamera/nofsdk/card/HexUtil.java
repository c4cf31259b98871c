package com.quamera.nofsdk.card;

import android.os.Build;

/**
 * Device description that the SDK sends to the host with troubleshooting and deregistration data.
 * (Hex conversions are in HexUtils.)
 */
public final class HexUtil {
    private HexUtil() {
    }

    /** The device's manufacturer and model, e.g. "Google Pixel 7". */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
