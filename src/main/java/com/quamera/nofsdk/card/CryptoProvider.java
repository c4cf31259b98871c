/*
 * Hands out one lazily created shared instance; the Context argument is not read.
 */
package com.quamera.nofsdk.card;

import android.content.Context;

public final class CryptoProvider {
    public static CryptoProvider instance = null;

    public static CryptoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new CryptoProvider();
        }
        return instance;
    }
}
