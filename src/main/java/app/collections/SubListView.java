/*
 * Read-only window over a parent ReadOnlyList covering fromIndex up to but not including toIndex.
 * Reads are shifted by offset into the parent. Nested sublists point straight at the same parent
 * with a combined offset, so views never stack.
 */
package app.collections;

import java.util.List;
import java.util.RandomAccess;

import app.camera.support.BitMath;

public final class SubListView extends ReadOnlyList
        implements RandomAccess {

    public final ReadOnlyList parent;
    public final int offset;
    public final int size;

    public SubListView(ReadOnlyList parent, int fromIndex, int toIndex) {
        super(0);
        this.parent = parent;
        this.offset = fromIndex;
        android.support.v4.media.session.a_2.k(
                fromIndex,
                toIndex,
                parent.elementCount());
        // For example, fromIndex 2 and toIndex 5 give size 3, covering parent indices 2, 3 and 4.
        this.size = toIndex - fromIndex;
    }

    @Override
    public int elementCount() {
        return size;
    }

    @Override
    public Object get(int index) {
        // The check is against this view's own size, so an index that is valid in the parent but
        // past the window still throws.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(
                    BitMath.buildMessage("index: ", index, ", size: ", size));
        }

        // With offset 2, index 1 reads parent index 3.
        return parent.get(offset + index);
    }

    @Override
    public List subList(int start, int end) {
        android.support.v4.media.session.a_2.k(start, end, size);
        // With offset 2, subList(1, 3) gives a new view over parent indices 3 up to 5.
        return new SubListView(
                parent,
                offset + start,
                offset + end);
    }
}
