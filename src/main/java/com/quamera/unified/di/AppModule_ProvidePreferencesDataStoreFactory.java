/*
 * Builds the Preferences DataStore for a Context through the AppModule object's provider, and
 * stops with a NullPointerException if that provider returns null.
 */
package com.quamera.unified.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Preconditions;

// Factory for AppModule.providePreferencesDataStore, in the form SingletonProvider calls it
public final class AppModule_ProvidePreferencesDataStoreFactory {

    private AppModule_ProvidePreferencesDataStoreFactory() {
    }

    /**
     * The context is passed straight through; no other work or caching happens in this factory.
     */
    public static DataStore<Preferences> providePreferencesDataStore(Context context) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePreferencesDataStore(context));
    }
}
