package com.renretia.unified.nets;

import com.quamera.unified.data.auth.AuthManager;
import com.quamera.unified.di.NetworkModule;

// Application-level dependency component
public final class ApplicationComponentImpl extends BaseAuthComponent {
    public final ApplicationComponentImpl self;
    public final Nh.a_2 module;
    public final NetworkModule networkModule;
    public final Ph.b_2 preferencesDataStoreProvider, tokenRepositoryProvider, sessionManagerProvider, authManagerProvider, authHelperProvider;

    public ApplicationComponentImpl(Nh.a_2 contextModule, NetworkModule networkModule) {
        this.self = this;
        this.module = contextModule;
        this.networkModule = networkModule;
        // Construction order does not matter, because no SingletonProvider reads these fields
        // until get() is called.
        this.preferencesDataStoreProvider = Ph.a_2.a(new SingletonProvider(this, 2));
        this.tokenRepositoryProvider = Ph.a_2.a(new SingletonProvider(this, 1));
        this.sessionManagerProvider = Ph.a_2.a(new SingletonProvider(this, 3));
        this.authManagerProvider = Ph.a_2.a(new SingletonProvider(this, 0));
        this.authHelperProvider = Ph.a_2.a(new SingletonProvider(this, 4));
    }

    /**
     * Always goes through authManagerProvider, so this returns whatever instance that wrapped
     * provider hands out.
     */
    @Override
    public final AuthManager authManager() {
        return (AuthManager) this.authManagerProvider.get();
    }
}
