package app.collections2;

import java.util.Collection;
import java.util.Set;

import markers.ReadOnlyMarker;

/**
 * Joins the raw Set and Collection interfaces with the ReadOnlyMarker type.
 */
public interface ReadOnlySet extends Set, Collection, ReadOnlyMarker {
}
