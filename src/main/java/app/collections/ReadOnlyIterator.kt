/*
 * Iterates forward over one of three sources chosen by constructor: a ReadOnlyList by index, an
 * iterator that first skips some elements, or an array by index. kind records the mode, and
 * position holds either the next index or the count still to skip.
 */
package app.collections

import app.sequences.SkippingSequence
import java.util.NoSuchElementException

class ReadOnlyIterator<T> : Iterator<T> {

    private val source: Any
    private var position: Int = 0
    private val kind: Int

    constructor(list: ReadOnlyList<T>) {
        kind = 0
        this.source = list
    }

    constructor(sequence: SkippingSequence<T>) {
        kind = 1
        this.source = sequence.source.iterator()
        // Skipping happens lazily on the first hasNext or next, so with count 2 over a, b, c the
        // first next returns c.
        this.position = sequence.count
    }

    constructor(array: Array<T>) {
        kind = 2
        this.source = array
    }

    override fun hasNext(): Boolean = when(kind) {
        0 -> { (source as ReadOnlyList<*>).size > position }
        1 -> {
            val s = source as Iterator<*>
            // Stops early if the source runs out, which leaves nothing to return.
            while (position > 0 && s.hasNext()) {
                s.next()
                position--
            }
            s.hasNext()
        }
        else -> (source as Array<*>).size > position
    }

    override fun next(): T = when(kind) {
        0 -> {
            if (!hasNext()) throw NoSuchElementException()
            (source as ReadOnlyList<T>)[position ++]
        }
        1 -> {
            val s = source as Iterator<T>
            while (position > 0 && s.hasNext()) {
                s.next()
                position --
            }
            s.next()
        }
        else -> {
            // Reading past the end steps position back so it stays at the array size, then
            // rethrows as NoSuchElementException, as the Iterator contract expects.
            try {
                (source as Array<T>)[position ++]
            } catch(e: ArrayIndexOutOfBoundsException) {
                position --
                throw NoSuchElementException(e.message)
            }
        }
    }
}
