/*
 * List base that routes size() to elementCount(), and whose remove(index) returns
 * getElement(index).
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import app.markers.Sequence;

abstract public class FunctionalList
        extends AbstractList
        implements List, Sequence {
    public FunctionalList() {}

    public FunctionalList(int marker) {}

    public abstract Object getElement(int index);

    public abstract int elementCount();

    @Override
    public final int size() {
        return elementCount();
    }

    /**
     * This only reads the element at index through getElement, and does not shift the remaining
     * elements.
     */
    @Override
    public final Object remove(int index) {
        return getElement(index);
    }
}
