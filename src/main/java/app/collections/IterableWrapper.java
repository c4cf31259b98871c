/*
 * Adapts one source object to IterableSource, with kind choosing how iterator() reads it: kind 0
 * asks it as an Iterable, kind 1 builds a SourceIterator over this wrapper, kind 2 treats it as an
 * Iterator, and any other kind walks it as a String.
 */
package app.collections;

import java.util.Iterator;

import app.camera.DeferredAction;

import app.iteration.SourceIterator;

import app.sequences.IterableSource;

import app.text.StringIterator;

import app.config.Defaults;

public final class IterableWrapper implements IterableSource {
    public final Object source;
    public final int kind;

    public IterableWrapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return switch (kind) {
            case 0 -> ((Iterable) source).iterator();
            case 1 -> new SourceIterator(this);
            // The same Iterator is handed out on every call, so a second loop goes on from where
            // the first one stopped.
            case 2 -> (Iterator) source;
            // A source that is not a String throws ClassCastException here.
            default -> new StringIterator((String) source);
        };
    }

    /**
     * A DeferredAction source always gets kind 1, so iterator() wraps this object in a
     * SourceIterator.
     */
    public IterableWrapper(DeferredAction source) {
        this.kind = 1;
        // Reading the default makes sure its owner class is initialized
        int defaultValue = Defaults.VALUE;
        this.source = source;
    }
}
