package com.quamera.nofsdk.card;

/**
 * Constants for the SDK.
 */
public final class Constants {

    public static final int DEFAULT_VALUE = 0;

}
