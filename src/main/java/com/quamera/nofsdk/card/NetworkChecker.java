package com.quamera.nofsdk.card;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Asks the system whether the device has a usable network before the SDK talks to the host.
 */
public final class NetworkChecker {
    public NetworkChecker() {
    }

    /**
     * The HTTP client of the registration page requests, with the SDK's connect, read and write
     * timeouts (NofService.TIMEOUT_*).
     */
    public okhttp3.OkHttpClient createClient() {
        return new okhttp3.OkHttpClient.Builder()
                .connectTimeout(com.quamera.nofsdk.request.NofService.TIMEOUT_CONNECT, java.util.concurrent.TimeUnit.MILLISECONDS)
                .readTimeout(com.quamera.nofsdk.request.NofService.TIMEOUT_READ, java.util.concurrent.TimeUnit.MILLISECONDS)
                .writeTimeout(com.quamera.nofsdk.request.NofService.TIMEOUT_WRITE, java.util.concurrent.TimeUnit.MILLISECONDS)
                .build();
    }

    /** True when the active network has internet capability. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** True when a network is available (same test as isNetworkAvailable). */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
