/*
 * Tests EncryptingInterceptor's sealing of request bodies. encryptBody returns base64 AES-GCM
 * ciphertext and keeps the RSA-OAEP-wrapped AES key, the IV and the scheme name in private fields,
 * which the test reads by reflection. Acting as the server with a fresh 2048-bit RSA pair, the
 * test unwraps the key and decrypts the body. A third test checks that a key that can't be parsed
 * fails the call before the backend receives anything.
 */
package com.renretia.unified.nets.utils

import android.util.Base64
import api.client.HttpClients
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.security.KeyPairGenerator
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class EncryptingInterceptorTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own key pair.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    @Test
    fun bodyIsAesGcmWithRsaOaepWrappedKeyThatTheServerCanOpen() {
        // Only the END line is added here, so this key text has no BEGIN line; the next test
        // covers the full form.
        val pem = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP) + "-----END PUBLIC KEY-----"
        val interceptor = EncryptingInterceptor(pem, null, null, "client")
        val json = """{"cardNo":"4111111111111111"}"""

        val sealed = interceptor.encryptBody(json.toRequestBody("application/json".toMediaType()))

        val rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        val wrapped = field(interceptor, "encryptedKey")
        // There are two layers: the RSA plaintext is itself base64 text, which decodes to the AES
        // key.
        val aesKey = Base64.decode(String(rsa.doFinal(Base64.decode(wrapped, Base64.NO_WRAP))), Base64.NO_WRAP)
        val iv = field(interceptor, "encryptionIv")
        // The IV is 16 decimal digits. Its character bytes, not a decoded value, become the GCM
        // nonce.
        assertTrue(iv.matches(Regex("[0-9]{16}")))
        assertEquals("AES_GCM_NoPadding-RSA_OAEPWithSHA256", field(interceptor, "encryptionScheme"))
        val aes = Cipher.getInstance("AES/GCM/NoPadding")
        // The GCM tag is 128 bits, and decryption fails if the ciphertext or the nonce doesn't
        // match.
        aes.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv.toByteArray()))
        assertEquals(json, String(aes.doFinal(Base64.decode(sealed, Base64.NO_WRAP))))
    }

    /** A public key in full PEM form (BEGIN and END lines) seals the request too. */
    @Test
    fun aKeyWithBothPemLinesSealsTheBody() {
        val pem = "-----BEGIN PUBLIC KEY-----" + Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP) + "-----END PUBLIC KEY-----"
        val interceptor = EncryptingInterceptor(pem, null, null, "client")

        interceptor.encryptBody("""{"cardNo":"4111111111111111"}""".toRequestBody("application/json".toMediaType()))

        assertEquals("AES_GCM_NoPadding-RSA_OAEPWithSHA256", field(interceptor, "encryptionScheme"))
        val rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        // A 32-byte unwrapped key means AES-256.
        assertEquals(32, Base64.decode(String(rsa.doFinal(Base64.decode(field(interceptor, "encryptedKey"), Base64.NO_WRAP))), Base64.NO_WRAP).size)
    }

    /** Without a usable key the request fails and its body never reaches the server. */
    @Test
    fun withoutAUsableKeyTheRequestFailsAndNothingIsSent() {
        val backend = prepaidhost.Backend().start()
        val client = OkHttpClient.Builder().addInterceptor(EncryptingInterceptor("not a key", null, null, null)).build()
        try {
            client.newCall(Request.Builder().url("${HttpClients.backendUrl}/npc").post("abc".toRequestBody(null)).build()).execute()
            // execute must throw an IOException. Reaching fail means the call completed.
            fail("request went out")
        } catch (e: IOException) {
        } finally {
            backend.stop()
        }
        // The backend's request log is read after it stops and must be empty.
        assertEquals(emptyList<String>(), backend.requests)
    }

    /**
     * Throws if the field doesn't exist, or if its value is null or not a String.
     */
    private fun field(o: Any, name: String): String =
        o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o) as String
}
