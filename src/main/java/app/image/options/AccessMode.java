/*
 * Four access modes, one for each combination of a read flag and a write flag. getEntries returns
 * the Kotlin EnumEntries list built from values().
 */
package app.image.options;

import kotlin.enums.EnumEntries;

public enum AccessMode {
    ENABLED(true, true),
    READ_ONLY(true, false),
    WRITE_ONLY(false, true),
    DISABLED(false, false);

    private final boolean readEnabled;
    private final boolean writeEnabled;

    private AccessMode(boolean readEnabled, boolean writeEnabled) {
        this.readEnabled = readEnabled;
        this.writeEnabled = writeEnabled;
    }

    public static EnumEntries<AccessMode> getEntries() {
        return $ENTRIES;
    }

    public final boolean getReadEnabled() {
        return readEnabled;
    }

    public final boolean getWriteEnabled() {
        return writeEnabled;
    }

    /**
     * Built once during class initialisation from values(), so it keeps declaration order.
     */
    private static final EnumEntries<AccessMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

}
