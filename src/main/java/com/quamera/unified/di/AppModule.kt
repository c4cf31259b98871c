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
import e7.q_2
import java.io.File
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import r7.h
import coroutines3.B_2
import coroutines3.f_2
import androidx.datastore.preferences.preferencesDataStoreFile

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Resolves the backing file from the "user_preferences" name.
     */
    private fun getPreferencesFile(context: Context): File {
        return context.preferencesDataStoreFile("user_preferences")
    }

    // Preferences store backed by the "user_preferences" file, running on an IO scope.
    @Provides
    @Singleton
    fun providePreferencesDataStore(
        @ApplicationContext applicationContext: Context
    ): f_2 {
        // Passed as a lambda, so the file is resolved only when the store invokes it.
        val produceFile = { getPreferencesFile(applicationContext) }
        // No migrations run against this store.
        val migrations = emptyList<Any>()
        // SupervisorJob keeps one failed child from cancelling the whole scope. Nothing here
        // cancels the scope, so it lives as long as the singleton.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val fileProducer = B1.b_2(produceFile, 29)
        val corruptionHandler = h(4)
        val initTasks = q_2.L(v2.b_2(migrations, null))
        val dataStore = B_2(fileProducer, initTasks, corruptionHandler, scope)

       return y2.d_2(dataStore)
    }

    @Provides
    @Singleton
    fun provideAuthManager(
        tokenRepository: TokenRepository,
        sessionManager: SessionManager
    ): AuthManager {
        // @Singleton gives the app one shared AuthManager.
        return AuthManager(tokenRepository, sessionManager)
    }

    /**
     * Lets code outside Hilt injection fetch the same singleton AuthManager.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AuthEntryPoint {
        fun authManager(): AuthManager
    }

}
