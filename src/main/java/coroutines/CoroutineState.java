/*
 * Three coroutine result states. The entries list is built once from values() at class load, and
 * getEntries returns that same object.
 */
package coroutines;

import common.FragmentFactory;

import kotlin.enums.EnumEntries;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final EnumEntries $ENTRIES = FragmentFactory.toEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
