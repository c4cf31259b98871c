/*
 * Each instance is bound to one id from 0 to 4 and, on get(), builds that dependency from the
 * application component's context module, its network module or its other providers.
 * ApplicationComponentImpl wraps every instance in DoubleCheck, so get() here runs once per id.
 */
package com.renretia.unified.nets;

import android.content.Context;

import com.quamera.unified.data.SessionManager;
import com.quamera.unified.data.auth.AuthManager;
import com.quamera.unified.data.auth.TokenRepository;
import com.quamera.unified.di.AppModule_ProvideAuthManagerFactory;
import com.quamera.unified.di.AppModule_ProvidePreferencesDataStoreFactory;
import com.quamera.unified.di.NetworkModule_ProvideSessionManagerFactory;

// Creates the application-scoped dependency selected by id
public final class SingletonProvider implements dagger.internal.Provider {
    public final ApplicationComponentImpl component;
    public final int id;

    public SingletonProvider(ApplicationComponentImpl component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public final Object get() {
        ApplicationComponentImpl component = this.component;
        int id = this.id;

        switch (id) {
            case 0:
                // Id 0 is the auth manager, built from the token repository and session manager
                // providers, which creates those first if needed.
                return AppModule_ProvideAuthManagerFactory.provideAuthManager((TokenRepository) component.tokenRepositoryProvider.get(), (SessionManager) component.sessionManagerProvider.get());
            case 1:
                androidx.datastore.core.DataStore preferencesDataStore = (androidx.datastore.core.DataStore) component.preferencesDataStoreProvider.get();
                // Id 1 is the token repository, built over the preferences data store from id 2.
                return new TokenRepository(preferencesDataStore);
            case 2:
                Context context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.module);
                // checkNotNullFromProvides throws if the module returns a null context, so the
                // data store is never built without one.
                dagger.internal.Preconditions.checkNotNullFromProvides( context );
                return AppModule_ProvidePreferencesDataStoreFactory.providePreferencesDataStore(context);
            case 3:
                // Id 3 is the session manager, taken from the network module.
                return NetworkModule_ProvideSessionManagerFactory.provideSessionManager(component.networkModule);
            case 4:
                Context context2 = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.module);
                dagger.internal.Preconditions.checkNotNullFromProvides( context2 );
                AuthManager authManager = (AuthManager) component.authManagerProvider.get();
                // Id 4 is the user session manager, built from the application context and the
                // shared auth manager from id 0.
                return new UserSessionManager(context2, authManager);
            default:
                // Any id outside 0 to 4 fails at the first get().
                throw new AssertionError(id);
        }
    }
}
