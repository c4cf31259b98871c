/*
 * Holds the lazily created shared instance. volatile makes a stored value visible to all threads.
 */
package com.renretia.unified.nets;

public final class SharedInstances {
    public static volatile SharedInstances instance;
    public static final LazyInstanceProvider provider = new LazyInstanceProvider();
}
