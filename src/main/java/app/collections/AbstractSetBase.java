/*
 * Base set whose size() always returns the subclass's elementCount(); size() is final, so
 * subclasses give their count only through that method.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import app.markers.SetLike;

abstract public class AbstractSetBase
        extends AbstractSet
        implements Set, SetLike {
    public AbstractSetBase() {}

    /**
     * The int argument is ignored.
     */
    public AbstractSetBase(int marker) {}

    public abstract int elementCount();

    @Override
    public final int size() {
        return elementCount();
    }
}
