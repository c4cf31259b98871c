package com.zalnovex.nets.hcesdk.model;

/**
 * Token state of a card as derived from its stored state.
 */
public enum TokenStatus {
    ACTIVE,
    SUSPENDED,
    ERROR
}
