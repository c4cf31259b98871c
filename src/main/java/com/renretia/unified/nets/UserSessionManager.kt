/*
 * Keeps the signed-in user's session on the device: tokens and their expiry, user profile objects,
 * feature flags and a generated device id, held in one shared preferences store reached through
 * getPreferences(). Constructing the manager publishes it as the static instance that other
 * classes, such as the troubleshooting-id task, read. Most setters write straight to preferences,
 * while vccUser and userAttributes also keep an in-memory copy and the prepaid card state lives
 * only in memory. Many members are alternate names that return the same store or delegate to one
 * getter or setter, so changing the underlying method changes every alias. clearSession resets the
 * tokens, user objects and several flags that the other methods write.
 */
package com.renretia.unified.nets

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.firebase.analytics.FirebaseAnalytics
import com.quamera.unified.data.auth.AuthManager
import com.renretia.unified.nets.entities.user.UserAttributes
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.utils.AppPreferences as UserSession
import encoding.ByteEncoder
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import storage.CryptoHelper
import app.storage.migration.SchemaMigrationHandler
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserSessionManager(
    @JvmField val context: Context,
    val authManager: AuthManager
) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        @Volatile
        var instance: UserSessionManager? = null
    }

    var refreshing = false
    /**
     * Also read and written through resetPending.
     */
    var locationRequested = false
    var tokenExpiry: Long = 0
    var lastSyncTime: Long = 0
    /**
     * Memory copy behind vccUser. Null makes the next read fall back to preferences, and refresh()
     * and clearSession() force this.
     */
    private var cachedVccUser: VccUser? = null
    /**
     * Only setUserAttributes assigns this, and it also persists the value, so memory and storage
     * change together.
     */
    var userAttributes: UserAttributes? = null
        private set

    /**
     * Init blocks and initializers run in declaration order, so instance is published before
     * storageHelper, state and nfpBaseUrl are initialized.
     */
    init {
        // set instance
        instance = this
    }

    /**
     * Also exposed as fcmTokenCallback.
     */
    val storageHelper = SchemaMigrationHandler(context, 11)

    /**
     * The FirebaseAnalytics instance is obtained at construction, and the result is not kept.
     */
    init {
        // firebase
        FirebaseAnalytics.getInstance(context)
    }

    /**
     * Kept in memory only, so it starts at NOT_INITIALIZED with each new manager. cardState,
     * setState and setNoPrepaidCard all write it.
     */
    private var state: PrepaidCardState = PrepaidCardState.NOT_INITIALIZED
    @JvmField
    var nfpBaseUrl: String = ""

    fun setBiometricEnrolled(enrolled: Boolean) {
        getPreferences().sharedPreferences.edit()
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_BIOMETRIC_ENROLLED", enrolled)
            .apply()
    }

    fun isBiometricEnrolled(): Boolean {
        return getPreferences().sharedPreferences
            .getBoolean("com.obvotix.nets.reader.prefs.PREF_BIOMETRIC_ENROLLED", false)
    }

    fun getNfpBaseUrl(): String {
        // A non-empty nfpBaseUrl field wins. Otherwise the stored URL is read, and the result is
        // an empty string when none is stored.
        return nfpBaseUrl.ifEmpty {
            getPreferences().sharedPreferences.getString("com.obvotix.nets.reader.prefs.PREF_NFP_BASE_URL", "")!!
        }
    }

    fun isRestartApp(): Boolean {
        // Reads as true when the key has never been written.
        return getPreferences().sharedPreferences.getBoolean("com.obvotix.nets.reader.prefs.PREF_RESTART_APP", true)
    }

    /**
     * Writes the access token, an expiry time, the refresh token and the user id, in that order.
     */
    fun saveTokens(accessToken: String?, refreshToken: String?, userId: String?, sendDeviceData: Boolean) {
        // When the store cannot be obtained, nothing is saved.
        val preferences = UserSession.getInstance(context) ?: return
        preferences.sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_ACCESS_TOKEN", accessToken)
            .apply()

        // JWT Access Token
        var expiryMillis: Long = System.currentTimeMillis()
        // Fallback lifetime: without a usable payload, the expiry becomes now plus 120 seconds.
        var expiryDurationSec = 120L

        if (accessToken != null) {
            val jwtParts = accessToken.split(".")
            // Requires at least three dot-separated parts (header.payload.signature), and the
            // second part is decoded as the payload.
            val tokenValidExpiryIatIsSet = jwtParts.size > 2 && !jwtParts.isNullOrEmpty()
            if (tokenValidExpiryIatIsSet) {
                // java.util.Base64 exists only from API 26, so older devices decode with
                // android.util.Base64 in URL-safe mode.
                val payloadJson = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val base64Url = Base64.getUrlDecoder().decode(jwtParts[1])
                    String(base64Url, Charsets.UTF_8)
                } else {
                    val base64Url = android.util.Base64.decode(jwtParts[1], android.util.Base64.URL_SAFE)
                    String(base64Url, charset = Charsets.UTF_8)
                }

                // A payload that fails to decode or parse throws out of saveTokens after the
                // access token is written but before the expiry, refresh token and user id are.
                val jwtToken = com.google.gson.Gson().fromJson(payloadJson, JwtToken::class.java)
                // The lifetime is exp minus iat, counted from now rather than from iat. For
                // example, iat 1000 and exp 4600 give 3600 s, so the stored expiry is now plus
                // 3,600,000 ms. If either claim is not positive, the 120 s fallback stays.
                if (jwtToken.exp > 0 && jwtToken.iat > 0) {
                    expiryDurationSec = jwtToken.exp - jwtToken.iat
                    expiryMillis = System.currentTimeMillis()
                }
            }
        }
        // Seconds become milliseconds here, so expiryDurationSec must stay in seconds.
        preferences.setExpiryTime(expiryMillis + (expiryDurationSec * 1000))

        preferences.sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_REFRESH_TOKEN", refreshToken)
            .apply()
        preferences.sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_USER_ID", userId)
            .apply()
    }

    fun setNcToken(token: String) {
        // The token is stored encrypted with CryptoHelper, so anyone reading it must decrypt it.
        getPreferences().sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_NC_TOKEN", CryptoHelper(context).encrypt(token))
            .apply()
    }

    fun isNfcAllowed(): Boolean {
        // An unset key means allowed, and clearSession also writes true.
        return getPreferences().sharedPreferences.getBoolean("com.obvotix.nets.reader.prefs.PREF_NFC_ALLOWED", true)
    }

    /** MainActivity's name for [isNfcAllowed]: card taps are acted on. */
    fun isNfcEnabled(): Boolean = isNfcAllowed()

    /** The store that keeps the last read purse data (MainActivity.onPurseDataRead). */
    fun getCardStore(): UserSession = getPreferences()

    /** Drops the in-memory user copy, so the next read comes from the stored preferences. */
    fun refresh() {
        cachedVccUser = null
    }

    fun setNfcAllowed(value: Boolean) {
        getPreferences().sharedPreferences.edit()
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_NFC_ALLOWED", value)
            .apply()
    }

    fun setVisitIntroNpc(visited: Boolean) {
        getPreferences().sharedPreferences.edit()
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_VISIT_INTRO_NPC", visited)
            .apply()
    }

    fun setPrepaidTutorialShown(shown: Boolean) {
        getPreferences().sharedPreferences.edit()
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_IS_SHOW_PREPAID_TUTORIAL_TOUR", shown)
            .apply()
    }

    fun resetPromotionIgnored() {
        // Sets both promotion-ignored flags, for top-up and for declined transactions, back to
        // false.
        getPreferences().sharedPreferences.edit()
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_IGNORED_TOPUP", false)
            .apply()
        getPreferences().sharedPreferences.edit()
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_IGNORED_TXN_DECLINED", false)
            .apply()
    }

    fun setRestartApp(value: Boolean) {
        getPreferences().sharedPreferences.edit()
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_RESTART_APP", value)
            .apply()
    }

    fun clearSession(skipLogoutApi: Boolean) {
        // Order: stored data via SchemaMigrationHandler, then the user objects, the NFC flag, the
        // optional remote logout, the tokens and expiry, then the flags. The restart flag and
        // device id are left as they are. With skipLogoutApi true, no network call is made.
        SchemaMigrationHandler.clearStorage(null)

        vccUser = null
        setUserAttributes(null)
        setNfcAllowed(true)
        if (!skipLogoutApi) {
            // Remote logout runs on IO in its own scope and is not awaited, so local clearing
            // continues regardless of its outcome.
            CoroutineScope(Dispatchers.IO).launch {
                authManager.logout()
            }
        }

        val preferences = getPreferences()
        preferences.setSessionData(null)
        // Writing null with putString removes the key rather than storing a value.
        preferences.sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_ACCESS_TOKEN", null)
            .apply()
        preferences.sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_REFRESH_TOKEN", null)
            .apply()
        preferences.setExpiryTime(0)
        preferences.sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_USER_ID", null)
            .apply()
        preferences.sharedPreferences.edit()
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_SEND_DEVICE_DATA", false)
            .apply()

        getPreferences().setPrepaidExpanding(null)
        setVisitIntroNpc(false)
    }

    /**
     * The JVM setter is renamed assignVccUser so it does not clash with the setVccUser method
     * below.
     */
    @set:JvmName("assignVccUser")
    var vccUser: VccUser?
        get() {
            // The memory copy comes first. A value read from preferences is not cached, so each
            // miss reads storage again.
            cachedVccUser?.let { return it }
            return getPreferences().getVccUser()
        }
        set(vccUser) {
            cachedVccUser = vccUser
            // Gson writes a null user as the text "null". commit() writes synchronously on the
            // calling thread, unlike the apply() calls elsewhere.
            getPreferences().sharedPreferences.edit()
                .putString("com.obvotix.nets.reader.prefs.PREF_VCC_USER", com.google.gson.Gson().toJson(vccUser))
                .commit()
        }

    fun setUserAttributes(userAttributes: UserAttributes?) {
        this.userAttributes = userAttributes
        // Stored with commit(), so the write has finished when this returns. A null value is
        // stored as Gson's "null" text.
        getPreferences().sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_USER_ATTRIBUTES", com.google.gson.Gson().toJson(userAttributes))
            .commit()
    }

    fun getUserEmail(): String? {
        val prefManager = getPreferences()
        // The stored value is decrypted, and an absent key passes an empty string to decrypt.
        return CryptoHelper(context).decrypt(
            prefManager.sharedPreferences.getString("com.obvotix.nets.reader.prefs.PREF_USER_EMAIL", "")
        )
    }

    fun setUserEmail(email: String) {
        getPreferences().sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_USER_EMAIL", CryptoHelper(context).encrypt(email))
            .apply()
    }

    /**
     * Returns only a cached fix: the first enabled provider, in LocationManager's order, that has
     * a last known location. Returns null when no provider has one or when neither location
     * permission is granted.
     */
    fun requestCurrentLocation(): Location? {
        val hasFine = hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val hasCoarse = hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val hasLoc = hasPermission(Context.LOCATION_SERVICE)

        @SuppressLint("MissingPermission")
        val lastLocation = if (hasFine || hasCoarse) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            locationManager.getProviders(true).firstNotNullOfOrNull { provider ->
                locationManager.getLastKnownLocation(provider)
            }
        } else {
            null
        }

        return lastLocation
    }

    fun hasPermission(perm: String): Boolean {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission")
    suspend fun requestFreshLocation(): Location? {
        val hasFine = hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val hasCoarse = hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val hasLoc = hasPermission(Context.LOCATION_SERVICE)

        return suspendCancellableCoroutine { continuation ->
            if (!hasFine && !hasCoarse) {
                continuation.resumeWithException(SecurityException("Location permission not granted"))
                return@suspendCancellableCoroutine
            }

            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            // The token passed here never reports cancellation, so cancelling the coroutine does
            // not stop the request. A successful request can still resume with null.
            fusedLocationClient.getCurrentLocation(
                Priority.PRIORITY_HIGH_ACCURACY,
                object : com.google.android.gms.tasks.CancellationToken() {
                    override fun onCanceledRequested(listener: com.google.android.gms.tasks.OnTokenCanceledListener) =
                        com.google.android.gms.tasks.CancellationTokenSource().token
                    override fun isCancellationRequested() = false
                }
            ).addOnSuccessListener { location: Location? ->
                continuation.resume(location)
            }.addOnFailureListener { exception: Exception -> continuation.resumeWithException(exception) }
        }
    }

    fun hasAccessToken(): Boolean {
        // TextUtils.isEmpty treats null and an empty string alike, so both count as no token.
        return !TextUtils.isEmpty(
            getPreferences().getAccessToken()
        )
    }

    /**
     * Stored encrypted, while callers get the plain form. The troubleshooting id is derived from
     * it.
     */
    val deviceId: String
        get() {
            val preferences = getPreferences()
            val devId = preferences.sharedPreferences.getString("com.obvotix.nets.reader.prefs.PREF_DEVICE_ID", "")
            // A missing or empty entry creates 32 random bytes, encodes them with ByteEncoder,
            // stores the encrypted form and returns the encoded text.
            return if (devId.isNullOrEmpty()) {
                val randomBytes = ByteArray(32)
                SecureRandom().nextBytes(randomBytes)
                val alphaNumericString = ByteEncoder.encode(randomBytes)
                val newDevId = CryptoHelper(context).encrypt(alphaNumericString)
                preferences.sharedPreferences.edit()
                    .putString("com.obvotix.nets.reader.prefs.PREF_DEVICE_ID", newDevId)
                    .apply()
                alphaNumericString
            } else {
                // If the stored value cannot be decrypted, a new id replaces it, so the device id
                // changes from then on.
                try {
                    CryptoHelper(context).decrypt(devId)
                } catch (e: Exception) {
                    val randomBytes = ByteArray(32)
                    SecureRandom().nextBytes(randomBytes)
                    val alphaNumericString = ByteEncoder.encode(randomBytes)
                    val newDevId = CryptoHelper(context).encrypt(alphaNumericString)
                    preferences.sharedPreferences.edit()
                        .putString("com.obvotix.nets.reader.prefs.PREF_DEVICE_ID", newDevId)
                        .apply()
                    alphaNumericString
                }
            }
        }

    /**
     * Every alias below returns this same store.
     */
    fun getPreferences(): UserSession {
        return UserSession.getInstance(context)
    }

    /** Kotlin callers read the preferences as a property or as preferences(). */
    val preferences: UserSession
        /**
         * The renamed JVM getter avoids clashing with the getPreferences() method.
         */
        @JvmName("preferencesValue") get() = getPreferences()

    fun preferences(): UserSession = getPreferences()

    /** Kotlin callers' other names of the preferences. */
    fun getPreferenceManager(): UserSession = getPreferences()

    fun preferenceStore(): UserSession = getPreferences()

    /** The CIAM sign-in state (access token, PREF_EXPIRY_TIME) is kept in the same preferences. */
    fun getCiamLogin(): UserSession = getPreferences()

    /**
     * Both setVccUser and updateVccUser go through the vccUser setter, so they update the cache
     * and commit to storage.
     */
    fun setVccUser(user: VccUser?) {
        vccUser = user
    }

    fun updateVccUser(user: VccUser?) {
        vccUser = user
    }

    var cardState: PrepaidCardState
        get() = state
        set(value) {
            state = value
        }

    fun setState(value: PrepaidCardState) {
        state = value
    }

    /** An empty prepaid home list: no card at all (a non-empty list sets cardState itself). */
    fun setNoPrepaidCard(noCard: Boolean) {
        // False leaves the current state unchanged.
        if (noCard) {
            state = PrepaidCardState.NO_CARD
        }
    }

    var visitIntroNpc: Boolean
        /**
         * An unset key reads as false.
         */
        @JvmName("visitIntroNpcValue") get() = getPreferences().sharedPreferences
            .getBoolean("com.obvotix.nets.reader.prefs.PREF_VISIT_INTRO_NPC", false)
        /**
         * The setter's JVM name is changed because setVisitIntroNpc already exists as a method.
         */
        @JvmName("assignVisitIntroNpc") set(value) = setVisitIntroNpc(value)

    var prepaidTutorialShown: Boolean
        /**
         * An unset key reads as false, and the setter is renamed because setPrepaidTutorialShown
         * is already a method.
         */
        @JvmName("prepaidTutorialShownValue") get() = getPreferences().sharedPreferences
            .getBoolean("com.obvotix.nets.reader.prefs.PREF_IS_SHOW_PREPAID_TUTORIAL_TOUR", false)
        @JvmName("assignPrepaidTutorialShown") set(value) = setPrepaidTutorialShown(value)

    fun setShowPrepaidTutorialTour(shown: Boolean) = setPrepaidTutorialShown(shown)

    var restartApp: Boolean
        /**
         * Backed by the stored restart flag, which reads as true when unset.
         */
        @JvmName("restartAppValue") get() = isRestartApp()
        @JvmName("assignRestartApp") set(value) = setRestartApp(value)

    /** Signed in while an access token is stored. */
    fun isLoggedIn(): Boolean = hasAccessToken()

    /** modules.base.BaseActivity's name for [locationRequested] (set on the way back to the main screen). */
    var resetPending: Boolean
        get() = locationRequested
        set(value) { locationRequested = value }

    /** The main screen restarts on its next resume when [changed] (BaseActivity.returnToMain). */
    fun notifySessionChanged(changed: Boolean) {
        // Writes the stored restart flag through the restartApp setter.
        restartApp = changed
    }

    /** The stored session (this manager); [expiresAt] tells whether its token is still valid. */
    fun currentSession(): UserSessionManager = this

    /** When the access token expires, in ms (stored by saveTokens). */
    fun expiresAt(): Long =
        getPreferences().sharedPreferences.getLong("com.obvotix.nets.reader.prefs.PREF_EXPIRY_TIME", 0L)

    /** Signs out locally: the stored session is cleared without the logout call. */
    fun logout() = clearSession(true)

    /** Signing out here is local: the stored session is cleared without the logout call. */
    fun setLoggedIn(loggedIn: Boolean) {
        // True does nothing. False clears the session without the remote logout.
        if (!loggedIn) {
            clearSession(true)
        }
    }

    /**
     * Session state for the home screen (validTokenCoroutine): true with a valid token (refreshed
     * when it expires), false for an empty one, null while none can be had.
     */
    suspend fun checkSession(): Boolean? = validTokenCoroutine()

    /** The last known fix, as requestCurrentLocation() gives it. */
    val lastKnownLocation: Location?
        @JvmName("lastKnownLocationValue") get() = requestCurrentLocation()

    /**
     * Nothing is cached, so each call queries the location manager again.
     */
    fun getLastKnownLocation(): Location? = requestCurrentLocation()

    /** Registers the push token with the backend (utils.CallbackAdapter kind 0 reads its api). */
    val fcmTokenCallback: SchemaMigrationHandler
        get() = storageHelper

    /**
     * ATU push events (event 20300): the card's PAR is kept as pending, so the prepaid home shows
     * the auto top-up promotion once its card list is loaded.
     */
    fun pushEventHandler(): PushEventHandler = PushEventHandler { par ->
        getPreferences().setNpcAtuPromotionPendingPar(par ?: "")
    }

    /**
     * A fun interface, so it can be built from a lambda as pushEventHandler does. That handler
     * stores a null PAR as an empty string.
     */
    fun interface PushEventHandler {
        fun handle(par: String?)
    }
}
