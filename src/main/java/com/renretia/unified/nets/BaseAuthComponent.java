package com.renretia.unified.nets;

import com.quamera.unified.di.AppModule;

/**
 * Exposes authManager() through AuthEntryPoint. ApplicationComponentImpl is the concrete subclass.
 */
public abstract class BaseAuthComponent implements
        AppModule.AuthEntryPoint,
        ComponentMarker,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
