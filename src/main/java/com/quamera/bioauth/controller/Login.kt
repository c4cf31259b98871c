/*
 * Runs a biometric login. It checks for enrolled data and the stored failure count, then shows a
 * biometric prompt bound to a cipher. On success it decrypts the stored blob into two keys and
 * uses one to decrypt the server record, then calls the login and acknowledgment endpoints. The
 * three callbacks built here go to BiometricPromptUtils and share errorCount, locked and storage.
 * process must run first, because lock with showUI set uses the biometricPrompt that process
 * assigns. After a login, the server record is re-encrypted around the new SRN and saved in the
 * newer format.
 */
package com.quamera.bioauth.controller

import android.content.Context
import androidx.biometric.BiometricPrompt
import com.google.gson.Gson
import com.quamera.bioauth.BiometricPromptUtils
import com.quamera.bioauth.NetsBioSdk
import com.quamera.bioauth.exception.DecryptionError
import com.quamera.bioauth.exception.InternalServerError
import com.quamera.bioauth.model.BiometricCallBack
import com.quamera.bioauth.model.LoginData
import com.quamera.bioauth.model.StoreDataNext2
import com.quamera.bioauth.services.ResponseLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * init copies the constructor arguments into the context and storage members of General, so every
 * callback below reads storage through this@Login.
 */
class Login(
    sharedContext: Context,
    storage: SecureStorage
) : General() {

    private val tag = "Login"
    /**
     * Failed biometric attempts, restored from storage under countError so the limit of three
     * carries across new Login instances; a missing value counts as zero.
     */
    private var errorCount = storage.get("countError")?.toInt() ?: 0
    /**
     * Set by lock so that the cancel callback does not report a second failure for the cancel that
     * lock itself causes.
     */
    private var locked = false
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    private lateinit var biometricPrompt: BiometricPrompt


    init {
        AppLog.log(tag, "Init Login")
        context = sharedContext
        this.storage = storage
    }


    fun process(user: String, biometricUtils: BiometricPromptUtils, callBack: BiometricCallBack) {
        AppLog.log(tag, "Login")

        // Without enrolled data there is nothing to decrypt, so the call reports 90001 and calls
        // NetsBioSdk.finish before any prompt is built.
        if (!hasStoredData()) {
            AppLog.log(tag, "Biometric not enrolled")
            callBack.Failed(
                90001.toString(),
                "Not enrolled"
            )
            NetsBioSdk.finish()
            return
        }


        AppLog.log(tag, "Count = ${errorCount}")
        // With three or more stored failures no prompt exists yet, so lock runs with showUI false;
        // cancelling the uninitialized lateinit biometricPrompt would throw.
        if (errorCount >= 3) {
            lock(callBack, showUI = false)
            return
        }

        AppLog.log(tag, "Initializing Decrypt")
        // BiometricPrompt is created and shown on the main dispatcher; any exception thrown inside
        // is routed to callBack by the exception handler.
        CoroutineScope(Dispatchers.Main).launch(
            createExceptionHandler(callBack),
        ) {
            // The cipher is passed to the prompt inside a CryptoObject, so the decrypt callback
            // gets it back through authResult once the user authenticates.
            val cipher = SecurityChecker.getCipherKey()

            promptInfo = biometricUtils.createPromptInfo()
            biometricPrompt = biometricUtils.createBiometricPrompt(
                createCancelCallback(callBack),
                createDecryptCallbackFor(user, callBack),
                createFailedCallback(callBack),
            )


            AppLog.log(tag, "Try to authenticate")
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        }
    }

    /**
     * locked is set before cancelAuthentication, so the cancel callback that the cancel triggers
     * skips its own Cancel report and only 90019 is delivered.
     */
    fun lock(callBack: BiometricCallBack, showUI: Boolean) {
        AppLog.log(tag, "Biometric Locked = ${errorCount}")
        locked = true
        if (showUI)
            biometricPrompt.cancelAuthentication()

        callBack.Failed(
            90019.toString(),
            "Locked"
        )
        NetsBioSdk.finish()
    }

    private fun createDecryptCallbackFor(
        user: String,
        callBack: BiometricCallBack
    ): (BiometricPrompt.AuthenticationResult) -> Unit {
        AppLog.log(tag, "Preparing Callback Decrypt")
        fun decryptServerTokenFromStorage(authResult: BiometricPrompt.AuthenticationResult) {
            AppLog.log(tag, "Start decryptServerTokenFromStorage")
            callBack.onProcess()
            // Decryption runs on the Default dispatcher and the network calls below on IO, which
            // keeps both off the main thread.
            CoroutineScope(Dispatchers.Default).launch(
                createExceptionHandler(callBack),
            ) {

                    val storage = this@Login.storage
                    // Authentication succeeded, so the stored failure count starts over
                    storage.save("0", "countError")
                    val ciphertext = storage.get("data")
                        ?: throw DecryptionError("Missing Ciphertext")
                    val cryptoObject = authResult.cryptoObject
                        ?: throw DecryptionError("Missing Crypto")
                    val cipher = cryptoObject.cipher
                        ?: throw DecryptionError("Missing Cipher")

                    AppLog.log(tag, "to decrypt =${ciphertext}")
                    val decrypt = SecurityChecker.decrypt(ByteUtils.hexToBytes(ciphertext), cipher)
                    AppLog.log(tag, "ResultBiometric.SigningResult.Result size=${decrypt.size}")
                    // The decrypted blob yields two keys. body (the storage key) protects data2, and
                    // head (the biometric id) is encrypted with the SRN sent to the server.
                    val keys = CryptoUtils.unpackParts(decrypt)

                    val serverData = storage.get("data2")
                        ?: throw DecryptionError("Missing Server data")

                    AppLog.log(tag, "ServerEncrypted ${serverData}")
                    storage.get("useGCM")
                    // Only the value 1 selects GCM; a missing flag or any other value decrypts
                    // data2 with CBC.
                    val gcm = (storage.get("useGCM") ?: "0") == "1"
                    val decryptedServerData: AuthKeyPair
                    try {
                        // keys.body decrypts the hex data2 record. Any failure is rethrown as
                        // DecryptionError, so the handler sees one error type.
                        decryptedServerData = CryptoUtils.encryptAesWithSecret(
                            keys.body,
                            ByteUtils.hexToBytes(serverData),
                            if (gcm) "gcm" else "cbc"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        throw DecryptionError("Failed to Decrypt Server Data")
                    }

                    AppLog.log(tag, "ServerDecrypted ${decryptedServerData.data.size} bytes")

                        // useNewStore set to 1 parses the JSON as StoreDataNext2; otherwise it is
                        // read as Enroll.StoreDataNext and copied field by field below.
                        val newVersionStore = storage.get("useNewStore") ?: "0"
                        AppLog.log(tag, "useNewStore ${newVersionStore}")
                        val serverDecrypted = Gson().fromJson(String(decryptedServerData.data, Charsets.UTF_8),
                            if (newVersionStore == "1") StoreDataNext2::class.java else Enroll.StoreDataNext::class.java)
                                ?: throw DecryptionError("Missing Server Data on Decryption")

                        // Data saved in the older format is converted to the current one
                        val serverDecryptedData = if (newVersionStore == "1") {
                            serverDecrypted as StoreDataNext2
                        } else {
                            val oldData = serverDecrypted as Enroll.StoreDataNext
                            StoreDataNext2(oldData.srn, oldData.mod, oldData.exp, oldData.token, oldData.srn2)
                        }


                        // mod and exp build the RSA encryption below, and srn is the fallback SRN,
                        // so a blank value aborts before any network call.
                        if (serverDecryptedData.exp == null
                            || serverDecryptedData.mod == null
                            || serverDecryptedData.srn == null
                            || serverDecryptedData.exp.isBlank()
                            || serverDecryptedData.mod.isBlank()
                            || serverDecryptedData.srn.isBlank()
                        ) {
                            throw DecryptionError("Missing Server Data")
                        }

                        withContext(Dispatchers.IO) {
                            val isNext = storage.get("isNext") ?: "N"
                            // With isNext Y the current srn is sent. Otherwise srn2 is sent,
                            // falling back to srn. For example, isNext N with srn2 null sends srn.
                            var srn2 = if (isNext == "Y") serverDecryptedData.srn else serverDecryptedData.srn2 ?: serverDecryptedData.srn
                            AppLog.log(tag, "Username = ${user}")
                            // The flag tells the server which SRN was sent: 0 when srn2 exists, 1
                            // when it is null.
                            val srnFlag = if (serverDecryptedData.srn2 != null) 0 else 1
                            var resp: ResponseLogin = RestApiService.callLogin(
                                serverDecryptedData.token!!,
                                CryptoUtils.encrypt(srn2, serverDecryptedData.mod, serverDecryptedData.exp, keys.head, aesMode = "gcm"),
                                CryptoUtils.rsaEncryptBytes(serverDecryptedData.mod, serverDecryptedData.exp, user.toByteArray(Charsets.UTF_8)),
                                srnFlag
                            )

                            // The server asks for a second attempt with the other stored SRN
                            if (resp.respCode == 99991) {
                                // The retry sends the other SRN: srn2 if the first call used srn,
                                // else srn. A null srn2 here ends the login with an exception, and
                                // the retry always sends flag 1.
                                srn2 = if (isNext == "Y") {
                                    serverDecryptedData.srn2 ?: throw NullPointerException("Missing Data")
                                } else {
                                    serverDecryptedData.srn
                                }
                                resp = RestApiService.callLogin(
                                    serverDecryptedData.token!!,
                                    CryptoUtils.encrypt(srn2, serverDecryptedData.mod, serverDecryptedData.exp, keys.head, aesMode = "gcm"),
                                    CryptoUtils.rsaEncryptBytes(serverDecryptedData.mod, serverDecryptedData.exp, user.toByteArray(Charsets.UTF_8)),
                                    1
                                )
                            }

                            // Both values are needed, for the acknowledgment call and for the new
                            // stored record.
                            if (resp.accesstoken == null || resp.srn == null) {
                                throw InternalServerError("Missing Parameters")
                            }
                            // isNext stays N until the acknowledgment succeeds. If it fails, the
                            // next login sends the SRN just used, which is stored as srn2, rather
                            // than the new resp.srn.
                            storage.save("N", "isNext")

                            // The new record keeps the server's new srn and the SRN just sent as
                            // srn2, encrypted with keys.body. The flags saved after it make the
                            // next login parse StoreDataNext2 and use GCM.
                            val encryptedStore = encryptServerData(
                                StoreDataNext2(resp.srn, serverDecryptedData.mod, serverDecryptedData.exp, serverDecryptedData.token, srn2),
                                keys.body
                            )
                            storage.save("1", "useNewStore")
                            AppLog.log(tag, "Encrypt Server Data has done")
                            storage.save(encryptedStore?.data?.let { ByteUtils.toHexString(it) }.toString(), "data2")
                            AppLog.log(tag, "Save data gcm")
                            storage.save("1", "useGCM")

                            val general = RestApiService.callAckLogin(resp.accesstoken!!)
                            // Only a respCode of exactly 0 counts as acknowledged; a null or
                            // nonzero code fails the login with InternalServerError.
                            if (general.respCode == null || general.respCode != 0) {
                                throw InternalServerError("Response ${general.respCode ?: "Nothing"}")
                            }
                            // After the acknowledgment, the next login sends the new srn first.
                            storage.save("Y", "isNext")

                            AppLog.log(tag, "Finish Result")
                            // Missing refresh token, user id and id token become empty strings in
                            // the JSON, while the access token is known to be non-null.
                            callBack.Success(
                                Gson().toJson(
                                    LoginData(
                                        resp.accesstoken!!,
                                        resp.refreshtoken ?: "",
                                        resp.expiryTimestamp,
                                        resp.userId ?: "",
                                        resp.idToken ?: ""
                                    )
                                )
                            )
                            NetsBioSdk.finish()
                        }

            }
        }
        // The nested function is returned as a reference, so the callback keeps user and callBack
        // from this call.
        return ::decryptServerTokenFromStorage
    }

    private fun createFailedCallback(callBack: BiometricCallBack): () -> Unit {
        fun failedAuthentication() {
            CoroutineScope(Dispatchers.Default).launch {
                // Locking on this@Login keeps the increment, the save and the read together, so
                // concurrent failures each persist and see a distinct count.
                val count = synchronized(this@Login) {
                    errorCount ++
                    storage.save(errorCount.toString(), "countError")
                    errorCount
                }
                AppLog.log(tag, "Failed $count")
                // The equality test fires the lock once, on the third failure; later failures
                // raise the count to 4 and beyond without locking again. The lock runs after a
                // one-second delay.
                if (count == 3) {
                    delay(1000)
                    lock(callBack, showUI = true)
                }
            }
        }
        return ::failedAuthentication
    }

    private fun createCancelCallback(callBack: BiometricCallBack): (Int) -> Unit {
        fun cancelAuthenticate(errorCode: Int) {
            AppLog.log(tag, "cancelAuthenticate $errorCode")
            // The two lockout codes map to 90020 and 90031; any other error reports 90021 unless
            // lock already reported the failure.
            when (errorCode) {
                BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> callBack.Failed(
                        90020.toString(),
                        "Locked Permanent until Unlock by devices- $errorCode"
                    )

                BiometricPrompt.ERROR_LOCKOUT -> callBack.Failed(
                        90031.toString(),
                        "Retry Again in 30s - $errorCode"
                    )

                // A cancel caused by the lock has already been reported
                else -> if (!locked) {
                    callBack.Failed(
                        90021.toString(),
                        "Cancel"
                    )
                }
            }
            // NetsBioSdk.finish runs on every cancel path, including the one that lock triggers.
            NetsBioSdk.finish()
        }
        return ::cancelAuthenticate
    }

}
