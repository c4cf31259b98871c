/*
 * Tests the biometric controller's crypto and server handling with no device prompt. Sealing and
 * reopening server data is checked, including a fresh nonce per save and reading data in a
 * fixed-nonce layout. Requests go to the configured backend, and HTTP or server failures become
 * coded exceptions. A locked login ends at once, and the coroutine exception handler maps each
 * failure to the result code the app receives. Endpoints are faked by FakeEndpoints or served by a
 * local backend; storage is the real SecureStorage.
 */
package com.quamera.bioauth.controller

import androidx.biometric.BiometricPrompt
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.google.gson.Gson
import com.quamera.bioauth.BiometricPromptUtils
import com.quamera.bioauth.exception.BioRequestError
import com.quamera.bioauth.exception.BioServerError
import com.quamera.bioauth.exception.BiometricKeyChangedError
import com.quamera.bioauth.model.BiometricCallBack
import com.quamera.bioauth.model.StoreDataNext2
import com.quamera.bioauth.services.RequestEnrollLogin
import com.quamera.bioauth.services.ResponseGeneral
import com.quamera.bioauth.services.ResponseKey
import com.quamera.bioauth.services.ResponseLogin
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.net.ConnectivityManager
import kotlin.coroutines.EmptyCoroutineContext
import retrofit2.Response
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class BioAuthTest {

    @Test
    fun enrolledServerDataOpensWithTheStoredKeyAndThePackedPartsComeBackInPlace() {
        val biometricId = CryptoUtils.createDeviceSeed("user", "device", "com.app")
        val keyToStore = CryptoUtils.randomBytes(16)
        val store = StoreDataNext2("srn", "ab", "10001", "kr")

        val sealed = General().encryptServerData(store, keyToStore)!!
        // Packing then unpacking must give back the device seed as head and the stored key as
        // body.
        val parts = CryptoUtils.unpackParts(CryptoUtils.packParts(PayloadParts(biometricId, keyToStore)))
        // The sealed data is opened with the body, that is the stored key, and the JSON inside
        // must be the original record.
        val opened = CryptoUtils.encryptAesWithSecret(parts.body, sealed.data, "gcm")

        assertArrayEquals(biometricId, parts.head)
        assertEquals(store, Gson().fromJson(String(opened.data, Charsets.UTF_8), StoreDataNext2::class.java))
    }

    /** Server data saved again under the same stored key (as each login does) takes a fresh nonce; data saved the earlier way still opens. */
    @Test
    fun serverDataSavedAgainUnderTheSameKeyNeverRepeatsItsCiphertext() {
        val keyToStore = CryptoUtils.randomBytes(16)
        val store = StoreDataNext2("srn", "ab", "10001", "kr")

        val first = General().encryptServerData(store, keyToStore)!!.data
        // Two seals of the same record under the same key must differ, so each seal takes its own
        // nonce.
        assertFalse(first.contentEquals(General().encryptServerData(store, keyToStore)!!.data))
        // Data in the fixed-nonce layout: the AES key is the SHA-256 of the stored key, the nonce
        // is that hash's first 12 bytes, and the tag is 128 bits.
        val aesKey = ByteUtils.sha256(keyToStore)
        val savedEarlier = Cipher.getInstance("AES/GCM/NoPadding")
            .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, aesKey.copyOf(12))) }.doFinal("{}".toByteArray())
        // The same opening call must also read this layout and return the original "{}".
        assertEquals("{}", String(CryptoUtils.encryptAesWithSecret(keyToStore, savedEarlier, "gcm").data))
    }

    /** SECURITY: the SDK's client, set up at app start with its base URL, sends to the backend the app is pointed at. */
    @Test
    fun requestsGoToTheBackendTheAppIsPointedAt() = runBlocking {
        // An errorCode of 5 in the body is a server refusal, even though the HTTP reply succeeds.
        val backend = prepaidhost.Backend().reply("biometric/requestKey", """{"errorCode":5}""").start()
        try {
            try {
                // The companion call uses the base URL set up at start, and it must raise
                // BioServerError; reaching fail() means nothing was thrown.
                RestApiService.callRequestKey("token"); fail()
            } catch (e: BioServerError) {
                assertEquals("5-Error", e.message)
            }
            // Exactly one POST reached the local backend, proving where the client sends.
            assertEquals(listOf("POST /uvmcapi/rest/biometric/requestKey"), backend.requestsTo("biometric/requestKey"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun serverErrorsBecomeCodedExceptions() = runBlocking {
        // An HTTP 401 becomes BioRequestError, while a successful body with error code 5 becomes
        // BioServerError; both messages take the form code-text.
        val unauthorized = RestApiService("http://localhost/", FakeEndpoints(Response.error(401, "{}".toResponseBody())))
        val refused = RestApiService("http://localhost/", FakeEndpoints(Response.success(ResponseKey(5, null, null, null, null, null))))
        try {
            unauthorized.callRequestKey("token"); fail()
        } catch (e: BioRequestError) {
            assertEquals("90013-Authentication Failed", e.message)
        }
        try {
            refused.callRequestKey("token"); fail()
        } catch (e: BioServerError) {
            assertEquals("5-Error", e.message)
        }
    }

    @Test
    fun thirdFailedMatchKeepsTheLoginLocked() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val storage = SecureStorage(context)
        storage.save("00", "data")
        // Three failed matches are already counted, so the login must stop before any prompt.
        storage.save("3", "countError")
        val results = mutableListOf<String>()
        val callBack = object : BiometricCallBack {
            override fun Success(message: String) { results.add("ok") }
            override fun Failed(retCode: String, errorMessage: String) { results.add(retCode) }
        }
        // Either prompt method throws, so the result must be decided before a prompt is built.
        val noPrompt = object : BiometricPromptUtils {
            override fun createPromptInfo(): BiometricPrompt.PromptInfo = throw AssertionError("prompt shown")
            override fun createBiometricPrompt(
                cancelProcess: (Int) -> Unit,
                processResult: (BiometricPrompt.AuthenticationResult) -> Unit,
                processFailed: () -> Unit,
            ): BiometricPrompt = throw AssertionError("prompt shown")
        }

        Login(context, storage).process("user", noPrompt, callBack)

        // The only result is code 90019, and Success is never reported.
        assertEquals(listOf("90019"), results)
    }

    /** Failures reach the app as the codes its screens switch on ("90026-<server code>", 90023 offline, 90017 + disable). */
    @Test
    fun failuresBecomeTheResultCodesTheAppHandles() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val storage = SecureStorage(context)
        storage.save("00", "data")
        storage.save("11", "data2")
        val results = java.util.concurrent.LinkedBlockingQueue<String>()
        val callBack = object : BiometricCallBack {
            override fun Success(message: String) { results.add("ok") }
            override fun Failed(retCode: String, errorMessage: String) { results.add("$retCode $errorMessage") }
        }
        val handler = General(context, storage).createExceptionHandler(callBack)

        // A server error's code is prefixed with 90026-, and the text after the first hyphen
        // becomes the message: "60006-Too many attempts" gives "90026-60006" and "Too many
        // attempts".
        handler.handleException(EmptyCoroutineContext, BioServerError("60006-Too many attempts"))
        // With a network present, a request error passes on its own code and text.
        handler.handleException(EmptyCoroutineContext, BioRequestError("90013-Authentication Failed"))
        // A changed biometric key reports 90017 and removes the enrolment.
        handler.handleException(EmptyCoroutineContext, BiometricKeyChangedError("Biometric key invalidated"))
        // Waits up to 100 × 20 ms = 2 seconds for both values to be removed, since the removal can
        // finish after the call returns.
        for (i in 0 until 100) if (storage.get("data") != null || storage.get("data2") != null) Thread.sleep(20)
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.setActiveNetworkInfo(null)
        connectivity.clearAllNetworks()
        // With no active network, the same request error is reported as 90023, carrying the whole
        // original message as its text.
        handler.handleException(EmptyCoroutineContext, BioRequestError("90013-Authentication Failed"))

        assertEquals(
            listOf("90026-60006 Too many attempts", "90013 Authentication Failed", "90017 Biometric data changed",
                "90023 90013-Authentication Failed"),
            results.toList())
        // A changed biometric removes the enrolment.
        assertEquals(null, storage.get("data"))
        assertEquals(null, storage.get("data2"))
    }

    /**
     * Only requestKey answers, and it returns the given response; every other endpoint throws, so
     * a test that reaches one fails.
     */
    private class FakeEndpoints(private val key: Response<ResponseKey>) : ApiEndpoints {
        override suspend fun requestKey(auth: String) = key
        override suspend fun enroll(auth: String, request: RequestEnrollLogin): Response<ResponseGeneral> = throw UnsupportedOperationException()
        override suspend fun login(request: RequestEnrollLogin): Response<ResponseLogin> = throw UnsupportedOperationException()
        override suspend fun ackLogin(auth: String): Response<ResponseGeneral> = throw UnsupportedOperationException()
    }
}
