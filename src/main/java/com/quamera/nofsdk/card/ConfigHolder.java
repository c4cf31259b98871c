package com.quamera.nofsdk.card;

/**
 * The two key strings of the PIN encryption (primary: the RSA key set, secondary: the key data),
 * set process-wide by PinEntry before it encrypts and read by CryptoUtil when it is created.
 */
public final class ConfigHolder {
    public static String primaryValue;
    public static String secondaryValue;

    private ConfigHolder() {
    }
}
