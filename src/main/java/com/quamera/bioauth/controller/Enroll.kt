/*
 * Enrolls a device for biometric sign-in. process runs on a background coroutine and does three
 * things in parallel: it derives a device seed, requests a server key and prepares a biometric
 * cipher. The seed is then encrypted with the server key and sent to the server. Next it encrypts
 * the server key data under a fresh random key, and encrypts the seed together with that key under
 * the biometric cipher. Finally it saves both results and status flags to storage and reports
 * success through callBack.
 */
package com.quamera.bioauth.controller

import android.content.Context
import com.quamera.bioauth.NetsBioSdk
import com.quamera.bioauth.model.BiometricCallBack
import com.quamera.bioauth.model.StoreDataNext2
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The init block fills the context and storage fields inherited from General, which process reads
 * later.
 */
class Enroll(sharedContext: Context, storage: SecureStorage) : General() {
    private val logTag = "Enroll"

    init {
        context = sharedContext
        this.storage = storage
    }

    fun process(netsID: String, deviceID: String, accessToken: String, callBack: BiometricCallBack) {

        // Each call creates its own scope on Dispatchers.Default, so process returns at once.
        // callBack.Success is later invoked on a background thread.
        val job = CoroutineScope(Dispatchers.Default)

        job.launch(createExceptionHandler(callBack)) {
            appLogger.log(logTag, "Coroutine Starting")

            val jobGenerateBioId = async {
                CryptoUtils.createDeviceSeed(netsID, deviceID, context.packageName)
            }

            appLogger.log(logTag, "Running 1")

            val jobRequestKey =
                async {
                    RestApiService.callRequestKey(accessToken)
                }
            appLogger.log(logTag, "Running 2")

            val jobInitEncryption = async {
                SecurityChecker.initialize()
            }
            appLogger.log(logTag, "Waiting Result - 1")

            // Results are awaited in this order: server key, then cipher, then seed. A null from
            // the key or the cipher cancels the other jobs and throws, so the handler built from
            // callBack reports it before anything is sent or stored.
            val responseKey = jobRequestKey.await() ?: run {
                appLogger.log(logTag, "Enroll cancelling")

                jobGenerateBioId.cancel()
                jobInitEncryption.cancel()
                jobRequestKey.cancel()

                throw NullPointerException("Some missing")
            }
            val biometricKey = jobInitEncryption.await() ?: run {
                appLogger.log(logTag, "Enroll cancelling")

                jobGenerateBioId.cancel()
                jobInitEncryption.cancel()
                jobRequestKey.cancel()

                throw NullPointerException("Some missing")
            }

            // A null seed ends the coroutine with return instead of throw, so neither the
            // exception handler nor callBack.Success runs.
            val biometricID = jobGenerateBioId.await() ?: run {
                appLogger.log(logTag, "Enroll cancelling")

                jobGenerateBioId.cancel()
                jobInitEncryption.cancel()
                jobRequestKey.cancel()

                return@launch
            }

            appLogger.log(logTag, "Continue Result - 1")
            appLogger.log(logTag, "processEnroll")
            appLogger.log(logTag, "Bio Id")

            // The server key fields srn, mod and exp encrypt the seed in "gcm" mode; the 0 and
            // null arguments are passed through unchanged.
            val encryptedBio = CryptoUtils.encrypt(
                responseKey.srn,
                responseKey.mod,
                responseKey.exp,
                biometricID,
                0,
                null,
                "gcm"
            )

            // This call runs before anything is stored, so if it throws, storage is left
            // untouched. The token!! throws a NullPointerException for a null token, and the
            // exception handler reports it.
            RestApiService.callEnroll(
                accessToken,
                responseKey.token!!,
                encryptedBio
            )


            // A new 16-byte key is made on every enrollment. It encrypts the server data and is
            // also packed with the seed, so it can only be read back through the biometric cipher.
            val keyToStore = CryptoUtils.randomBytes(16)


            val jobEncryptServerData = async {
                encryptServerData(
                    StoreDataNext2(
                        responseKey.srn,
                        responseKey.mod,
                        responseKey.exp,
                        responseKey.token
                    ), keyToStore
                )
            }

            // Biometric ID and the stored key are packed together and encrypted with the biometric cipher
            val byte3Total = CryptoUtils.packParts(PayloadParts(biometricID, keyToStore))


            val jobEncryptData = async {
                encrypt(biometricKey, byte3Total)
            }

            appLogger.log(logTag, "Waiting Result")

            // The local encrypt returns null on any exception, so a cipher failure becomes a
            // thrown NullPointerException that is sent to the handler.
            val cryptCryptoResult = jobEncryptData.await() ?: run {
                appLogger.log(logTag, "Cancel Job")

                jobEncryptData.cancel()
                jobEncryptServerData.cancel()
                throw NullPointerException("Some missing")
            }

            val resultEncryption2 = jobEncryptServerData.await() ?: run {
                appLogger.log(logTag, "Cancel Job")

                jobEncryptData.cancel()
                jobEncryptServerData.cancel()
                throw NullPointerException("Some missing")
            }


            appLogger.log(logTag, "Save data 1")

            // The ciphertext is saved as hex under "data". If the ciphertext is null, toString
            // saves the text "null".
            storage.save(
                cryptCryptoResult.ciphertext?.let { it.toHexString() }.toString(),
                "data"
            )

            appLogger.log(logTag, "Save data gcm")

            storage.save("1","useGCM")


            appLogger.log(logTag, "Save data 2")

            storage.save(resultEncryption2.data?.let {
                it.toHexString()
            }.toString(),"data2")

            storage.save("1","useNewStore")


            appLogger.log(logTag, "Save data 3")

            // The error counter is reset to "0" only after every save above has completed.
            storage.save("0","countError")


            appLogger.log(logTag, "Completed enrollment")
            // NetsBioSdk.finish runs before callBack.Success.
            NetsBioSdk.finish()

            callBack.Success("Success")
        }
    }





    /**
     * Any exception from SecurityChecker.encrypt is logged and turned into null. Logging data
     * prints the array reference, not its bytes.
     */
    private fun encrypt(cipher: Cipher,data: ByteArray): CiphertextWrapper? {
        try {
            appLogger.log(logTag, "encryptCrypto $data")
            return SecurityChecker.encrypt(data,null,cipher)
        } catch (e: Exception) {
            val errorMessage = "Encrypt Error=${e.message}"
            appLogger.log(logTag, errorMessage)
        }
        return null
    }
    data class StoreDataNext(
        val srn: String?,
        val mod: String?,
        val exp: String?,
        val token: String?,
        val srn2: String?,

        )
}
