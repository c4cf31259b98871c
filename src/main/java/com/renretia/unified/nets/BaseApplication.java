/*
 * Builds the application's dependency component on demand through its component manager. On the
 * first onCreate it copies the shared auth manager into MainApplication.
 */
package com.renretia.unified.nets;

import android.app.Application;

import com.quamera.unified.data.auth.AuthManager;

import app.dispatch4.CallbackDispatcher;

// Injects the application's dependencies once, before the application starts
public abstract class BaseApplication extends Application implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new CallbackDispatcher(this, 4));
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The injected flag makes only the first onCreate inject. This object must be a
        // MainApplication, or the cast below throws.
        if ( ! injected) {
            injected = true;
            ComponentMarker marker = (ComponentMarker) componentManager.generatedComponent();
            MainApplication application = (MainApplication) this;
            ApplicationComponentImpl component = (ApplicationComponentImpl) marker;
            // Getting the auth helper forces its creation, which in turn creates the auth manager
            // through provider id 0.
            UserSessionManager userSessionManager = (UserSessionManager) component.authHelperProvider.get();
            application.authManager = (AuthManager) component.authManagerProvider.get();
        }
        super.onCreate();
    }
}
