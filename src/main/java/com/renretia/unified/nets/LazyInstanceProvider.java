/*
 * Creates the shared SharedInstances object on the first get() and returns that same object
 * afterwards.
 */
package com.renretia.unified.nets;

public final class LazyInstanceProvider {
    public final synchronized SharedInstances get() {
        if (SharedInstances.instance == null) SharedInstances.instance = new SharedInstances();
        return SharedInstances.instance;
    }
}
