/*
 * Wraps an int as a value key. Equality and hash code depend only on that int.
 */
package app.lifecycle2;

import com.google.android.gms.common.internal.Objects;

public final class IntKey {
    public IntKey(final int box) {
        this.value = box;
    }

    public final int value;

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (o instanceof IntKey) {
                final IntKey other = (IntKey) o;
                // Both Objects.equal calls compare null with null. Only the value comparison
                // decides the result.
                if (value == other.value && Objects.equal(null, null) && Objects.equal(null, null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the value together with constants that do not vary, so equal values give equal
        // codes, which matches equals.
        return Objects.hashCode(Integer.valueOf(this.value), Boolean.FALSE, null, null);
    }
}
