/*
 * Keeps a bearer access token usable by refreshing it against a remote refresh endpoint. A
 * periodic loop, started by onLoginSuccess or startTokenRefreshTimer, calls ensureValidToken. That
 * method runs refreshes one at a time through a mutex and hands the network call to
 * fetchNewTokens. The loop publishes each pending refresh in refreshDeferred so getValidToken can
 * wait for it. Tokens are stored in TokenRepository, and each successful refresh is also copied
 * into UserSessionManager; stopTokenRefreshTimer and logout tear the loop down so a later start
 * can launch a new one.
 */
package com.quamera.unified.data.auth

import api.client.HttpClients
import com.google.gson.GsonBuilder
import com.quamera.unified.data.SessionManager
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.ciam.RefreshTokenResponse
import com.renretia.unified.nets.utils.SslPinningClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class AuthManager(
    private val tokenRepo: TokenRepository,
    private val sessionManager: SessionManager
) {
    private val TAG = "AuthManager"
    /**
     * Held for the whole check-and-refresh, so the loop's async call and any direct caller never
     * run two refreshes at once.
     */
    private val refreshMutex = Mutex()
    /**
     * Non-null while a refresh loop is running; startTokenRefreshTimer uses it as the guard
     * against launching a second loop.
     */
    private var refreshJob: Job? = null
    /**
     * Set only around each loop iteration's refresh and reset to null afterwards, so null means no
     * loop-driven refresh is pending.
     */
    var refreshDeferred: Deferred<String?>? = null

    /**
     * Returns null when no token is stored and the stored token while it is not expiring;
     * otherwise it refreshes, and any exception from the refresh clears the stored token and
     * yields null.
     */
    suspend fun ensureValidToken(): String? {
        val accessToken = tokenRepo.getAccessToken() ?: return null
        if (tokenRepo.isTokenExpiring() == false) return accessToken

        return refreshMutex.withLock {
            // Re-read after taking the lock, so a caller that waited behind another refresh sees
            // the new token and returns it without a second network call.
            val currentToken = tokenRepo.getAccessToken()
            if (tokenRepo.isTokenExpiring() == false) return currentToken

            try {
                val response = fetchNewTokens(currentToken)
                response?.accessToken
            } catch (e: Exception) {
                tokenRepo.clearAccessToken()
                null
            }
        }
    }

    suspend fun getValidToken(): String? {
        refreshDeferred.toString()
        tokenRepo.isTokenExpired()
        // Only an expired token makes this wait for the loop's pending refresh; with none pending,
        // the stored token is returned at once, even if expired.
        if(tokenRepo.isTokenExpired())
            refreshDeferred?.await()
        refreshDeferred.toString()
        return tokenRepo.getAccessToken()
    }

    suspend fun isMigrated(): Boolean = tokenRepo.isMigratedFlow.first()

    suspend fun onLoginSuccess(token: String) {
        tokenRepo.saveAccessToken(token)
        startTokenRefreshTimer()
    }

    fun startTokenRefreshTimer(intervalMillis: Long = 60_000L) {
        // Repeated calls, such as a second login success, do nothing while a loop is already
        // running.
        if (refreshJob != null) return

        refreshJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // Wait for a refresh already in flight before starting a new one
                val deferred = refreshDeferred
                if (deferred != null) {
                    deferred.await()
                }
                // Launched as a child of the loop job, so cancelling the loop also cancels a
                // refresh in progress.
                val newDeferred = async { ensureValidToken() }
                refreshDeferred = newDeferred
                newDeferred.await()
                refreshDeferred = null
                // With the default 60_000 ms, the token is checked about once a minute plus
                // however long the refresh took.
                delay(intervalMillis)
            }
        }
    }

    fun stopTokenRefreshTimer() {
        refreshJob?.cancel()
        refreshJob = null
        refreshDeferred = null
    }

    /**
     * With onFailure true, only the locally stored token is cleared and the UserSessionManager
     * session is kept.
     */
    suspend fun logout(onFailure: Boolean = false) {
        stopTokenRefreshTimer()
        tokenRepo.clearAccessToken()
        if (!onFailure)
            UserSessionManager.instance?.clearSession(true)
    }

    private suspend fun fetchNewTokens(accessToken: String?): RefreshTokenResponse? {
        // Without a token there is nothing to authorise the refresh with, so no request is sent.
        if(accessToken.isNullOrEmpty()){
            return null
        }
        try {
            return withContext(Dispatchers.IO) {
                val okHttpClientBuilder: OkHttpClient.Builder =
                    HttpClients.httpClient.newBuilder().addInterceptor(
                            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))

                // Connection failures are not retried, so a dropped connection surfaces as an
                // exception that ensureValidToken turns into a cleared token.
                okHttpClientBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(30 * 1000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false)

                SslPinningClient.instance?.createSslContext("uvmc", okHttpClientBuilder)
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.NONE
                okHttpClientBuilder.addInterceptor(logging)
                val okHttpClient = okHttpClientBuilder.build()

                // The refresh is a POST with an empty body; the current access token in the
                // Authorization header is the only credential sent.
                val requestBody: RequestBody = ByteArray(0).toRequestBody(null, 0, 0)

                val url =  "https://prepaid.example/uvmcapi/rest/auth/refresh"

                val builder = Request.Builder().url(url).post(requestBody)
                builder.addHeader("Authorization", "Bearer $accessToken")
                val request = builder.build()
                val response = okHttpClient.newCall(request).execute()
                // A rejected refresh ends the session through SessionManager and returns null
                // without throwing, so ensureValidToken does not clear the token itself.
                if (!response.isSuccessful) {
                    response.close()
                    sessionManager.triggerLogout()
                        return@withContext null
                }
                val responseBody = response.body?.string()
                val userResponse = GsonBuilder().create().fromJson(responseBody, RefreshTokenResponse::class.java) as RefreshTokenResponse
                val token = userResponse.accessToken
                // A response without an access token stores an empty string.
                tokenRepo.saveAccessToken(token?: "")

                UserSessionManager.instance?.saveTokens(
                    accessToken = userResponse.accessToken,
                    refreshToken = userResponse.refreshToken,
                    userId = userResponse.userId,
                    sendDeviceData = false
                )

                return@withContext userResponse
            }
        } catch (e: Exception) {
            // A failed refresh is passed on to the caller
            throw e
        }
        return null
    }

}
