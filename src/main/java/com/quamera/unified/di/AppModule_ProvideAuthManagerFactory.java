/*
 * Builds the AuthManager from a token repository and the session end by handing both to the
 * AppModule object's provider.
 */
package com.quamera.unified.di;

import com.quamera.unified.data.SessionManager;
import com.quamera.unified.data.auth.AuthManager;
import com.quamera.unified.data.auth.TokenRepository;

import dagger.internal.Preconditions;

// Factory for AppModule.provideAuthManager, in the form SingletonProvider calls it
public final class AppModule_ProvideAuthManagerFactory {

    private AppModule_ProvideAuthManagerFactory() {
    }

    public static AuthManager provideAuthManager(TokenRepository tokenRepository, SessionManager sessionManager) {
        // checkNotNullFromProvides throws a NullPointerException if the provider returns null, so
        // a caller never receives a null AuthManager.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthManager(tokenRepository, sessionManager));
    }
}
