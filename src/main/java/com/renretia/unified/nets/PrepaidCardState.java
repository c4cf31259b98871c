/*
 * Lists the prepaid card states. getEntries() returns the Kotlin EnumEntries view, built once from
 * values().
 */
package com.renretia.unified.nets;

public enum PrepaidCardState {
    NOT_INITIALIZED,
    HAVE_DEFAULT_CARD,
    LOCKED_CARD,
    NA_DEFAULT_CARD,
    NO_CARD,
    ;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
