/*
 * Gets the SessionManager from a NetworkModule instance, with a null result turned into a
 * NullPointerException.
 */
package com.quamera.unified.di;

import com.quamera.unified.data.SessionManager;

import dagger.internal.Preconditions;

// Factory for NetworkModule.provideSessionManager, in the form SingletonProvider calls it
public final class NetworkModule_ProvideSessionManagerFactory {

    private NetworkModule_ProvideSessionManagerFactory() {
    }

    /**
     * Needs the module instance because NetworkModule is a class, unlike the AppModule object;
     * each call makes a new SessionManager.
     */
    public static SessionManager provideSessionManager(NetworkModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideSessionManager());
    }
}
