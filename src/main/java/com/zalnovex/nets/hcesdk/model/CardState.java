package com.zalnovex.nets.hcesdk.model;

/**
 * State of a card; the names are the state texts stored in the card table.
 */
public enum CardState {
    active,
    suspended,
    deleted
}
