/*
 * Enum of three session keys, each carrying a fixed key string; for example,
 * KEY_DEVICE_ID.getKeyStr() returns "deviceId".
 */
package api.client;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum SessionKey {
    KEY_USER_ID("userId"),
    KEY_USER_GROUP("userGroup"),
    KEY_DEVICE_ID("deviceId");

    /**
     * Built once at class load from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String keyStr;

    SessionKey(String keyStr) {
        this.keyStr = keyStr;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getKeyStr() {
        return this.keyStr;
    }
}
