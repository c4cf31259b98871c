/*
 * Returns a new RetainedLifecycleImpl on every get(). ServiceComponentImpl wraps this provider in
 * DoubleCheck to keep one per component.
 */
package com.renretia.unified.nets;

public final class ViewModelFactoryProvider implements dagger.internal.Provider {
    @Override
    public final Object get() {
        return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
    }
}
