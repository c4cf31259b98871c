/*
 * Presents a range of a VectorList as a read-only list by shifting each index by a fixed offset.
 * Sub-ranges of a view build new views on the same backing list instead of nesting views.
 */
package app.collections2;

import app.collections.ReadOnlyList;

import persistent.VectorList;

import util.BundleUtils;

import java.util.List;

public final class SubListView extends ReadOnlyList {
    public final VectorList backingList;
    public final int offset;
    public final int size;

    public SubListView(VectorList backingList, int offset, int endOffset) {
        super(0);
        this.backingList = backingList;
        this.offset = offset;
        // The bounds go to checkRangeIndexes against the backing list's size, so offset 2 and
        // endOffset 5 give a view of 3 elements.
        BundleUtils.checkRangeIndexes(offset, endOffset, backingList.getSize());
        this.size = endOffset - offset;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        BundleUtils.checkElementIndex(index, this.size);
        return this.backingList.get(this.offset + index);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        BundleUtils.checkRangeIndexes(fromIndex, toIndex, this.size);
        // Both bounds are shifted by this view's offset, so a view of offset 2 asked for fromIndex
        // 1 gets offset 3 directly on backingList.
        return new SubListView(this.backingList, this.offset + fromIndex, this.offset + toIndex);
    }
}
