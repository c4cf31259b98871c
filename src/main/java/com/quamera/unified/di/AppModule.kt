/*
 * Hilt singleton module that supplies the app's one Preferences DataStore and an AuthManager built
 * from the injected TokenRepository and SessionManager. Its entry point lets code without
 * constructor injection fetch that same AuthManager.
 */
package com.quamera.unified.di

import android.content.Context
import com.quamera.unified.data.SessionManager
import com.quamera.unified.data.auth.AuthManager
import com.quamera.unified.data.auth.TokenRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import androidx.datastore.core.DataMigration
import java.io.File
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStoreFile

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    private fun getPreferencesFile(context: Context): File {
        return context.preferencesDataStoreFile("user_preferences")
    }

    // Preferences store backed by the "user_preferences" file, running on an IO scope.
    @Provides
    @Singleton
    fun providePreferencesDataStore(
        @ApplicationContext applicationContext: Context
    ): DataStore<Preferences> {
        val produceFile = { getPreferencesFile(applicationContext) }
        val migrations = emptyList<DataMigration<Preferences>>()
        // The SupervisorJob keeps one failed child coroutine from cancelling the store's scope,
        // and the IO dispatcher keeps file work off the main thread.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // Null means no corruption handler and the empty list means no migrations. @Singleton
        // matters because DataStore allows only one active instance per file.
        return PreferenceDataStoreFactory.create(null, migrations, scope, produceFile)
    }

    @Provides
    @Singleton
    fun provideAuthManager(
        tokenRepository: TokenRepository,
        sessionManager: SessionManager
    ): AuthManager {
        return AuthManager(tokenRepository, sessionManager)
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AuthEntryPoint {
        /**
         * Read through EntryPoints from the application context, it returns the same singleton
         * AuthManager.
         */
        fun authManager(): AuthManager
    }

}
