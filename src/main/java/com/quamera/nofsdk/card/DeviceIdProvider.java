package com.quamera.nofsdk.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * The device id the SDK sends in its key exchange and derives its KEK from: the platform's
 * ANDROID_ID. One instance per process, made by getInstance.
 */
public final class DeviceIdProvider {
    public static DeviceIdProvider instance;

    private final Context context;

    private DeviceIdProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdProvider(context);
        }
        return instance;
    }

    @SuppressLint("HardwareIds")
    public String generateDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceId() {
        return generateDeviceId();
    }
}
