/*
 * A read-only List over a fixed array of enum constants. It answers membership and index queries
 * from an element's ordinal in constant time instead of scanning.
 */
package enums.entries

import java.io.Serializable

internal class EnumEntriesList<E : Enum<E>>(val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: E): Boolean {
        // An element belongs here only if the constant at its ordinal is that very element.
        val ordinal = element.ordinal
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun get(index: Int): E {
        val length = entries.size
        if (index < 0 || index >= length) throw IndexOutOfBoundsException("index: $index, size: $length")
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        if (ordinal in entries.indices && entries[ordinal] === element) return ordinal
        return -1
    }

    /**
     * Only the slot at the element's ordinal is ever matched, so at most one index qualifies and
     * the first and last index coincide.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)
}
