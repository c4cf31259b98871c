/*
 * Four font weights in a fixed order, with an EnumEntries list built once from values() and then
 * reused.
 */
package app.layout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FontWeight {
    REGULAR,
    BOLD,
    LIGHT,
    MEDIUM;

    FontWeight() {
    }

    private static final EnumEntries<FontWeight> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FontWeight> getEntries() {
        return $ENTRIES;
    }
}
