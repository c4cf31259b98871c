/*
 * Serves as a base for SDK flows. It holds an Android context and a SecureStorage, checks
 * enrolment and connectivity, turns coroutine failures into numeric codes on a BiometricCallBack,
 * and removes an enrolment. Both lateinit fields are set only from non-null constructor arguments,
 * and any method that reads them before assignment throws UninitializedPropertyAccessException.
 * The handler from createExceptionHandler reports one Failed result and then calls
 * NetsBioSdk.finish(). For BiometricKeyChangedError it also runs disable(null). disable removes
 * the key and two storage entries concurrently on Dispatchers.IO and reports a single outcome.
 */
package com.quamera.bioauth.controller

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.google.gson.Gson
import com.quamera.bioauth.BuildConfig
import com.quamera.bioauth.NetsBioSdk
import com.quamera.bioauth.exception.BioRequestError
import com.quamera.bioauth.exception.BioServerError
import com.quamera.bioauth.exception.BiometricKeyChangedError
import com.quamera.bioauth.exception.CipherError
import com.quamera.bioauth.exception.DecryptionError
import com.quamera.bioauth.exception.EncryptionError
import com.quamera.bioauth.exception.InternalServerError
import com.quamera.bioauth.model.BiometricCallBack
import com.quamera.bioauth.model.StoreDataNext2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.net.SocketTimeoutException
import java.security.InvalidKeyException
import javax.net.ssl.SSLHandshakeException

open class General(
        context: Context? = null, storage: SecureStorage? = null
) {
    private val tag: String = "General"
    lateinit var context: Context
    lateinit var storage: SecureStorage

    /**
     * A null argument leaves the field unassigned, so it must be set later through the public
     * lateinit property before use.
     */
    init {
        context?.let {
            this.context = it
        }
        storage?.let {
            this.storage = it
        }
    }
    /**
     * Enrolment is judged by the "data" entry alone; "data2" is not checked.
     */
    fun hasStoredData(): Boolean {
        return (storage.get("data")) != null
    }
    /**
     * Returns false below API 23. With capabilities present, it is true only for cellular, Wi-Fi
     * or Ethernet transport, checked in that order, and any other transport falls through to
     * false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
                this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    AppLog.logger.log(tag, "NetworkCapabilities.TRANSPORT_CELLULAR")
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    AppLog.logger.log(tag, "NetworkCapabilities.TRANSPORT_WIFI")
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    AppLog.logger.log(tag, "NetworkCapabilities.TRANSPORT_ETHERNET")
                    return true
                }
            } else {
                // With no capabilities for the active network, the answer falls back to the
                // deprecated activeNetworkInfo connection state.
                val activeNetwork = connectivityManager.activeNetworkInfo
                return activeNetwork != null && activeNetwork.isConnectedOrConnecting
            }
        }
        return false
    }

    private val defaultErrorMessage = "Error Unknown"

    /**
     * Picks a code from the first matching exception type in the chain below. Order matters for
     * types that are subclasses of one another, because only the first matching branch runs.
     */
    fun createExceptionHandler(
            callBack: BiometricCallBack
    ): CoroutineExceptionHandler {
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                AppLog.logger.log(tag, "CoroutineExceptionHandler got $exception")
                if (BuildConfig.DEBUG) {
                    exception.printStackTrace()
                }
                if (exception is BioRequestError || exception is BioServerError) {
                    AppLog.logger.log(tag, "Come to here ${exception.message}")
                    // The message is split on "-". For example, "400-Bad input" gives ["400", "Bad
                    // input"]. A BioServerError then reports code "90026-400" with "Bad input",
                    // and a BioRequestError reports "400". A message without "-" yields "-" as the
                    // text. A null message sends no callback, but finish still runs below.
                    val mList = exception.message?.split("-")
                    if (mList != null) {
                        AppLog.logger.log(tag, "CallBack Failed " + mList[0] + " " + mList.getOrNull(1))
                        // Lack of connectivity takes priority: the code becomes 90023 and the
                        // unsplit message is kept.
                        if (!isNetworkAvailable()) {
                            callBack.Failed(
                                    90023.toString(),
                                    exception.message ?: "Request timeout")
                        } else {
                            callBack.Failed((if (exception is BioServerError) 90026
                                .toString() + "-" else "") + mList[0], if (mList.size > 1) (mList[1]) else ("-"))
                        }
                    }
                } else if (exception is CipherError) {
                    callBack.Failed(
                            90006.toString(), exception.message
                            ?: defaultErrorMessage)
                } else if (exception is InvalidKeyException) {
                    callBack.Failed(
                            90007.toString(),
                            exception.message ?: "Invalid Key"
                    )
                } else if (exception is EncryptionError) {
                    callBack.Failed(
                            90007.toString(), exception.message
                            ?: defaultErrorMessage)
                } else if (exception is SocketTimeoutException) {
                    // A timeout is reported as 90023 when no network is detected, and as 90013
                    // otherwise.
                    if (!isNetworkAvailable()) {
                        callBack.Failed(
                                90023.toString(),
                                exception.message ?:
                                "Request timeout")
                    } else {
                        callBack.Failed(
                                90013.toString(),
                                exception.message ?: "Request timeout")
                    }
                } else if (exception is BiometricKeyChangedError) {
                    callBack.Failed(
                            90017.toString(),
                            "Biometric data changed"
                    )
                    // Runs after the failure is reported and passes no callback. disable then
                    // calls NetsBioSdk.finish() on its own path as well, after this handler's call
                    // below.
                    disable(null)
                } else if (exception is DecryptionError) {
                    callBack.Failed(
                            90022.toString(), exception.message
                            ?: defaultErrorMessage)
                } else if (exception is InternalServerError) {
                    callBack.Failed(
                            90013.toString(), exception.message
                            ?: defaultErrorMessage)
                } else if (exception is NullPointerException) {
                    // A NullPointerException gets the fixed code -11111.
                    callBack.Failed(
                            (-11111).toString(), exception.message
                            ?: defaultErrorMessage)
                } else if (exception is SSLHandshakeException) {
                    callBack.Failed(
                            90014.toString(), exception.message
                            ?: defaultErrorMessage)
                } else {
                    // Any unmatched throwable gets 99999, and its toString() is used as the
                    // message.
                    callBack.Failed(
                            99999.toString(), "Error:$exception")
                }
                // Runs after every branch, including the case where a null message sent no
                // callback.
                NetsBioSdk.finish()
                AppLog.logger.log(tag, "is Coroutine active " + context.isActive)
            }
        }
    }

    /**
     * Used by disable. Any exception escaping that coroutine is reported as 90030, with the
     * exception message or the text "99999", and then finish runs.
     */
    fun createDisableExceptionHandler(
            callBack: BiometricCallBack?
    ): CoroutineExceptionHandler {
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                AppLog.logger.log(tag, "CoroutineExceptionHandler Disable got $exception")
                if (BuildConfig.DEBUG) {
                    exception.printStackTrace()
                }
                callBack?.Failed(
                        90030.toString(),
                        exception.message ?: "99999")
                NetsBioSdk.finish()
            }
        }
    }

    /**
     * With stored data, the work runs on Dispatchers.IO and the callback fires later on that
     * thread. Without it, the call fails at once on the caller's thread.
     */
    fun disable(callBack: BiometricCallBack?) {
        AppLog.logger.log(tag, "Disable called")
        if (hasStoredData()) {
            AppLog.logger.log(tag, "Start disabling")
            CoroutineScope(Dispatchers.IO).launch(createDisableExceptionHandler(callBack)) {
                // An exception from removeKey is printed and counted as true, so a failed key
                // removal does not by itself make disable fail.
                val job1 = async {
                    try {
                        SecurityChecker.instance.removeKey()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        true
                    }
                }
                // Both storage removals start at once, alongside the key removal, and are awaited
                // only in the check below.
                val job2 = async {
                    storage.remove("data")
                }
                val job3 = async {
                    storage.remove("data2")
                }
                // Success requires all three results to be true. The && stops awaiting at the
                // first false result.
                if (job1.await() && job2.await() && job3.await()) {
                    AppLog.logger.log(tag, "Disable Success")
                    callBack?.Success("Success")
                    NetsBioSdk.finish()
                    AppLog.logger.log(tag, "Disable Completed")
                } else {
                    AppLog.logger.log(tag, "Disable Failed")
                    callBack?.Failed(
                            90030.toString(),
                            "Component failed job1=${job1.getCompleted()} job2=${job2.getCompleted()} job3=${job3.getCompleted()}")
                    NetsBioSdk.finish()
                    AppLog.logger.log(tag, "Disable Completed")
                }
            }
        } else {
            AppLog.logger.log(tag, "Biometric not found")
            // Without a "data" entry, the call reports 90001 "Not Enrolled" and finishes without
            // starting a coroutine.
            callBack?.Failed(
                    90001.toString(), "Not Enrolled")
            NetsBioSdk.finish()
        }
    }

    /**
     * Serialises storeData to JSON and encrypts its bytes through CryptoUtils.encrypt in "gcm"
     * mode, passing rn as savedRN with useSaved = 1. Returns null if encryption throws, and
     * otherwise returns whatever encrypt returned.
     */
    fun encryptServerData(storeData: StoreDataNext2, rn: ByteArray): AuthKeyPair? {
        var gsonServerData = Gson().toJson(storeData)
        AppLog.logger.log(tag, "encryptServerData $gsonServerData")
        var authKey: AuthKeyPair? = null
        try {
            authKey =
                    CryptoUtils.encrypt(data = gsonServerData.toByteArray(), useSaved = 1, savedRN = rn, aesMode = "gcm")
        } catch (e: Exception) {
            AppLog.logger.log(tag, "encryptServerData failed $e")
            // authKey is still null here, because the assignment never completed.
            return authKey
        }
        return authKey
    }

}
