/*
 * Implements the Map members for read-only maps by casting this to BackingMap for size and views,
 * so every subclass must also implement BackingMap. entries and keys are set views over the
 * backing map, told apart by a mode number, and values is a separate collection view. Equality,
 * hashing and text are derived from those members.
 */
package app.collections

import app.format.EntryFormatter
import app.maps.BackingMap
import app.maps.MapSetView
import app.maps.MapValuesView

abstract class ReadOnlyMap<K, V> : Map<K, V> {

    /**
     * Scans every entry until one matches.
     */
    public override fun containsValue(value: V): Boolean = entries.any { it.value == value }

    // Views and size are served by the backing map implementation
    public final override val entries: Set<Map.Entry<K, V>>
        get() = MapSetView(this as BackingMap<K, V>, 0)

    public final override fun equals(other: Any?): Boolean = other === this || other is Map<*, *> &&
            (this as BackingMap<K, V>).count == other.size &&
            other.entries.all { entry ->
                entry != null && run {
                    val (key, value) = entry
                    val mine = get(key as K)
                    // A null value counts as equal only if the key is actually present here, so a
                    // missing key is not taken for one mapped to null.
                    value == mine &&
                            (mine != null || containsKey(key as K))
                }
            }

    public final override fun hashCode(): Int = entries.hashCode()

    public final override fun isEmpty(): Boolean = (this as BackingMap<K, V>).count == 0

    public final override val keys: Set<K>
        get() = MapSetView(this as BackingMap<K, V>, 1)

    public final override val size: Int get() = (this as BackingMap<K, V>).count

    /**
     * Entries are joined with ", " inside braces.
     */
    public final override fun toString(): String = entries.joinToString(", ", "{", "}", transform = EntryFormatter(this, 3))

    public final override val values: Collection<V>
        get() = MapValuesView(this as BackingMap<K, V>)
}
