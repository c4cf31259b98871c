package com.renretia.unified.nets;

import com.quamera.unified.di.AppModule;

/**
 * Exposes authManager() through AuthEntryPoint. ApplicationComponentImpl is the concrete subclass.
 */
public abstract class BaseAuthComponent implements
        AppModule.AuthEntryPoint,
        ComponentMarker,
        Jh.a_2,
        Mh.c_2,
        dagger.hilt.internal.GeneratedComponent {
}
