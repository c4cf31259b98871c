/*
 * Application-scoped dependency component with five singleton dependencies. Each is created by a
 * SingletonProvider with its own id and cached by DoubleCheck, so it is built once. The providers
 * resolve each other lazily: the auth manager pulls the token repository and the session manager,
 * the token repository pulls the preferences data store, and the auth helper pulls the auth
 * manager.
 */
package com.renretia.unified.nets;

import com.quamera.unified.data.auth.AuthManager;
import com.quamera.unified.di.NetworkModule;

// Application-level dependency component
public final class ApplicationComponentImpl extends BaseAuthComponent {
    public final ApplicationComponentImpl self;
    public final dagger.hilt.android.internal.modules.ApplicationContextModule module;
    public final NetworkModule networkModule;
    public final dagger.internal.Provider preferencesDataStoreProvider, tokenRepositoryProvider, sessionManagerProvider, authManagerProvider, authHelperProvider;

    public ApplicationComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule contextModule, NetworkModule networkModule) {
        this.self = this;
        this.module = contextModule;
        this.networkModule = networkModule;
        // Assignment order does not matter because SingletonProvider reads these fields only
        // inside get(). All five must be set before the first get().
        this.preferencesDataStoreProvider = dagger.internal.DoubleCheck.provider(new SingletonProvider(this, 2));
        this.tokenRepositoryProvider = dagger.internal.DoubleCheck.provider(new SingletonProvider(this, 1));
        this.sessionManagerProvider = dagger.internal.DoubleCheck.provider(new SingletonProvider(this, 3));
        this.authManagerProvider = dagger.internal.DoubleCheck.provider(new SingletonProvider(this, 0));
        this.authHelperProvider = dagger.internal.DoubleCheck.provider(new SingletonProvider(this, 4));
    }

    @Override
    public final AuthManager authManager() {
        return (AuthManager) this.authManagerProvider.get();
    }

    @Override
    public final dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ComponentBuilders.RetainedBuilder(this);
    }
}
