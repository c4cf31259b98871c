/*
 * Supplies List equality, hashing, search and iteration for read-only lists on top of the size and
 * get of subclasses.
 */
package app.collections

abstract class ReadOnlyList<E> : AbstractReadOnlyCollection<E>(), List<E> {

    /**
     * Equal to any List with the same size and equal elements in the same order, whatever its
     * class.
     */
    public final override fun equals(other: Any?): Boolean = other === this || other is List<*> && run {
        val list = other as List<*>
        size == list.size && zip(list).all { (mine, theirs) ->
            mine == theirs
        }
    }

    /**
     * Uses the java.util.List formula, so [1, 2] gives 31 * (31 * 1 + 1) + 2 = 994.
     */
    public final override fun hashCode(): Int = this.fold(1) { acc, element -> 31 * acc + (element?.hashCode() ?: 0) }

    /**
     * Returns -1 when no element is equal; lastIndexOf does the same, searching from the end.
     */
    public override fun indexOf(element: E): Int = indexOfFirst { it == element }

    public override fun lastIndexOf(element: E): Int = indexOfLast { it == element }

    public override fun iterator() = ReadOnlyIterator(this)

    public override fun listIterator(): ListIterator<E> = ReadOnlyListIterator(this, 0)

    public override fun listIterator(index: Int): ListIterator<E> = ReadOnlyListIterator(this, index)

    public override fun subList(fromIndex: Int, toIndex: Int): List<E> = SubListView(this, fromIndex, toIndex)
}
