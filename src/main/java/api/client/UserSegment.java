/*
 * Enum of five user segments, each holding a fixed string code from "1" to "5" in declaration
 * order; getValue returns that code.
 */
package api.client;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum UserSegment {
    USER_NETSCLICK("1"),
    USER_CC("2"),
    USER_NO_SOF("3"),
    USER_ANON("4"),
    USER_SOF_OTHER_SOF("5");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    UserSegment(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
