package com.quamera.unified.data.auth

import android.os.Build
import androidx.annotation.Keep
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.util.Base64
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.google.gson.Gson

/**
 * Repository for storing, retrieving, and managing JWT access tokens.
 *
 * Uses DataStore Preferences for token storage.
 * Includes helper functions to check expiry, calculate remaining time,
 * and parse JWT payloads.
 *
 * Thread-safe via [tokenMutex].
 */
class TokenRepository(private val dataStore: DataStore<Preferences>) {

    private val TAG = "TokenRepository"

    // Renew token at least 90 seconds before expiry
    private val MIN_REMAINING_REFRESH = 90L

    // Ensures all reads/writes to the token are thread-safe
    private val tokenMutex = Mutex()

    // Temporary in-memory cache to avoid repeated DataStore reads
    private var memTemp: String = ""

    /**
     * These key names are persisted; renaming one makes existing stored values unreadable.
     */
    companion object {
        val KEY_ACCESS_TOKEN = stringPreferencesKey("access_token")
        val KEY_ACCESS_TOKEN_EXPIRE_AT = longPreferencesKey("access_token_expire_at")
        val KEY_ACCESS_MIGRATED = booleanPreferencesKey("isMigrated")
    }


    /**
     * Stream of the migration flag that is stored together with the access token.
     */
    val isMigratedFlow: Flow<Boolean> = dataStore.data.map { prefs ->
        prefs[KEY_ACCESS_MIGRATED] ?: false
    }

    /**
     * Stream of the access token expiration timestamp in milliseconds.
     */
    private val accessTokenExpiryFlow: Flow<Long> = dataStore.data.map { prefs ->
        prefs[KEY_ACCESS_TOKEN_EXPIRE_AT] ?: 0L
    }

    /**
     * Retrieves the current access token string from the in-memory cache or [dataStore].
     * Returns an empty string if no token exists.
     */
    suspend fun getAccessToken(): String = tokenMutex.withLock {
        DiagnosticsLogger.d(
            TAG,
            "getAccessToken: repository = ${System.identityHashCode(this)}, mutex = ${System.identityHashCode(tokenMutex)} $tokenMutex"
        )
        if (memTemp.isNotEmpty()) {
            return memTemp
        } else {
            // An empty result is not kept as a cache hit, so later calls read DataStore again
            // until a token is saved.
            memTemp = dataStore.data.first()[KEY_ACCESS_TOKEN] ?: ""
            DiagnosticsLogger.d(TAG, "getAccessToken: loaded from dataStore")
            return memTemp
        }
    }


    /**
     * Clears both the in-memory and persisted access token.
     */
    suspend fun clearAccessToken() = tokenMutex.withLock {
        DiagnosticsLogger.d(TAG, "clearAccessToken")
        memTemp = ""
        // Only the token and its expiry are removed; the migration flag stays set.
        dataStore.edit {
            it.remove(KEY_ACCESS_TOKEN)
            it.remove(KEY_ACCESS_TOKEN_EXPIRE_AT)
        }
        DiagnosticsLogger.d(TAG, "clearAccessToken: memTemp = $memTemp, ${dataStore.data.first()[KEY_ACCESS_TOKEN]}")
    }

    /**
     * Checks whether the stored access token has expired more than two minutes ago.
     * Returns:
     * - `true` if expired (or not set)
     * - `false` if still valid
     */
    suspend fun isTokenExpired(): Boolean = tokenMutex.withLock {
        val expiredAt = accessTokenExpiryFlow.first()
        DiagnosticsLogger.d(TAG, "isTokenExpired: expiredAt = $expiredAt")
        // An unset expiry (0) counts as expired; otherwise the token counts as expired only once
        // it is more than two minutes past its stored expiry.
        if (expiredAt == 0L) true else expiredAt - System.currentTimeMillis() <= -120_000L
    }

    /**
     * Checks if the token is about to expire within the given threshold in seconds.
     * Returns null if no expiry timestamp is set.
     */
    suspend fun isTokenExpiring(threshold: Long = 65L): Boolean? = tokenMutex.withLock {
        val expiredAt = accessTokenExpiryFlow.first()
        DiagnosticsLogger.d(TAG, "isTokenExpiring: expiredAt = $expiredAt")
        // The threshold is in seconds, converted to ms here; null keeps "no expiry stored"
        // distinct from "not expiring".
        if (expiredAt == 0L) null else expiredAt - System.currentTimeMillis() <= threshold * 1000
    }

    /**
     * Saves a new access token with migration flag.
     */
    suspend fun saveAccessToken(token: String) {
        DiagnosticsLogger.d(
            TAG,
            "saveAccessToken: repository = ${System.identityHashCode(this)}, mutex = ${System.identityHashCode(tokenMutex)} $tokenMutex"
        )
        // Mutex is not reentrant, so code inside any locked block here must not call another
        // locked method of this class.
        tokenMutex.withLock {
            val expAt = calculateExpTime(token)
            DiagnosticsLogger.d(TAG, "saveAccessToken: expAt = $expAt")
            memTemp = token
            dataStore.edit {
                it[KEY_ACCESS_TOKEN] = token
                it[KEY_ACCESS_TOKEN_EXPIRE_AT] = expAt
                it[KEY_ACCESS_MIGRATED] = true
            }
            DiagnosticsLogger.d(TAG, "saveAccessToken: saved")
        }
    }

    /**
     * Minimal JWT structure used for parsing the payload.
     */
    @Keep
    data class JwtToken(
        var iat: Long,
        var exp: Long
    )

    /**
     * Calculates the absolute expiration time in epoch milliseconds from the
     * JWT's lifetime (exp - iat), falling back to two minutes from now.
     */
    private fun calculateExpTime(jwt: String?): Long {
        return jwt?.let {
            val parts = it.split(".")
            // A token with fewer than three dot-separated parts skips parsing and gets the
            // two-minute fallback.
            val payload = if (parts.size > 2) {
                String(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Base64.getUrlDecoder()
                        .decode(parts[1])
                    else android.util.Base64.decode(parts[1], android.util.Base64.URL_SAFE)
                )
            } else return System.currentTimeMillis() + (2 * 60000L)

            val token = Gson().fromJson(payload, JwtToken::class.java)

            // A missing or non-positive exp or iat falls back to a two-minute lifetime.
            val lifeTime = if (token.exp > 0 && token.iat > 0) {
                (token.exp - token.iat) * 1000
            } else {
                2 * 60 * 1000L
            }

            // Stores local now plus the token's lifetime rather than its exp claim, so the stored
            // expiry is measured on the device clock.
            System.currentTimeMillis() + lifeTime
        } ?: (System.currentTimeMillis() + (2 * 60 * 1000))
    }

    /**
     * Calculates the recommended interval in milliseconds before refreshing the token.
     * Returns:
     * - null: if no expiry timestamp is set.
     * - otherwise an interval of at most [MIN_REMAINING_REFRESH] seconds.
     */
    suspend fun getIntervalRefresh(): Long? = tokenMutex.withLock {
        val expiredAt = accessTokenExpiryFlow.first()
        DiagnosticsLogger.d(TAG, "getIntervalRefresh: expiredAt = $expiredAt")
        expiredAt.takeIf { it != 0L }?.let { expAt ->
            val remaining = expAt - System.currentTimeMillis()
            // Worked numbers: 300_000 ms remaining gives min(210_000, 90) * 1000 = 90_000, and an
            // expiry already passed gives min(100, 90) * 1000 = 90_000, so the result never
            // exceeds 90_000.
            min(remaining.minus(MIN_REMAINING_REFRESH * 1000).let {
                if (it < 0) 100L else it
            }, MIN_REMAINING_REFRESH) * 1000
        }
    }

}
