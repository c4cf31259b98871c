package com.renretia.unified.nets;

import com.quamera.unified.di.AppModule;

/**
 * Exposes authManager() through AuthEntryPoint. ApplicationComponentImpl is the concrete subclass.
 * Also the entry point the Hilt fragment base (InjectableFragment) reads on attach: no module binds
 * the @DisableFragmentGetContextFix flag, so its multibound set is empty, as Hilt generates it.
 */
public abstract class BaseAuthComponent implements
        AppModule.AuthEntryPoint,
        ComponentMarker,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.internal.GeneratedComponent {

    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }
}
