package com.zalnovex.nets.hcesdk.model;

/**
 * Lifecycle action on a card; the names are the action texts of the host's lifecycle messages.
 */
public enum CardAction {
    resume,
    suspend,
    delete
}
