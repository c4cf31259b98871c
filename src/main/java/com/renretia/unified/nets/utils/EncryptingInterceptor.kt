/*
 * Encrypts each request body with a new AES-256 key in GCM mode and wraps that key with an RSA
 * public key (OAEP, SHA-256). The Base64 ciphertext becomes the body, and the wrapped key, IV and
 * scheme name go into headers. intercept and encryptBody clear the three public properties and
 * call encryptPayload, which fills them on success and clears them on failure. Both methods hold
 * this instance's lock, so the headers intercept builds always match its body. The RSA key comes
 * from publicKeyPem if it is non-null, and otherwise from modulus and exponent.
 */
package com.renretia.unified.nets.utils

import android.util.Base64
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.math.BigInteger
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.KeySpec
import java.security.spec.RSAPublicKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec

class EncryptingInterceptor(private val publicKeyPem: String?, private val modulus: String?, private val exponent: String?, private val clientId: String?) : Interceptor {
    /**
     * Scheme name of the latest successful encryption. It is empty before one and after a failure,
     * and encryptedKey and encryptionIv below behave the same way.
     */
    var encryptionScheme: String = ""
        private set

    var encryptedKey: String = ""
        private set

    var encryptionIv: String = ""
        private set

    /**
     * Performs the same encryption as intercept without building a request. It returns the Base64
     * ciphertext and leaves the wrapped key and IV in the properties until the next call.
     */
    @Synchronized
    fun encryptBody(bodyData: RequestBody): String {
        encryptionScheme = ""
        encryptedKey = ""
        encryptionIv = ""
        return encryptPayload(bodyData, this.publicKeyPem, this.modulus, this.exponent)
    }

    public override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = synchronized(this) {
        encryptionScheme = ""
        encryptedKey = ""
        encryptionIv = ""
        val originalRequest = chain.request()
        val originalRequestBody = originalRequest.body
        val encryptedBody =
            encryptPayload(originalRequestBody, this.publicKeyPem, this.modulus, this.exponent)
        // A null original body encrypts an empty array, so the new body holds only the GCM tag and
        // has no content type.
        val requestBody = encryptedBody.toRequestBody(
            if (originalRequestBody != null) originalRequestBody.contentType() else null
        )
        val newRequestBuilder = originalRequest.newBuilder()
            .header("Content-Type", requestBody.contentType().toString())
            .header("Content-Length", requestBody.contentLength().toString())
            .header("X-Encryption", encryptionScheme)
            .header("X-Encryption-Key", encryptedKey)
            .header("X-Encryption-IV", encryptionIv)
            .method(originalRequest.method, requestBody)
        if (clientId !== null) {
            newRequestBuilder.header("ID", clientId)
        }
        newRequestBuilder.build()
        }
        return chain.proceed(newRequest)
    }

    private fun encryptPayload(body: RequestBody?, publicKeyPem: String?, modulus: String?, exponent: String?): String {
        val buffer = Buffer()
        body?.writeTo(buffer)
        val bytes = buffer.readByteArray(buffer.size)
        val secureRandom = SecureRandom()
        // Sixteen random decimal digits, UTF-8 encoded, give a 16-byte IV whose bytes are each '0'
        // to '9'. The same text is sent in the X-Encryption-IV header.
        val ivDigits = StringBuilder(16)
        for (i in 0..<16) {
            ivDigits.append("1234567890"[secureRandom.nextInt(10)])
        }
        val iv = ivDigits.toString()
        return try {
            val keyGenerator = KeyGenerator.getInstance("AES")
            keyGenerator.init(256)
            val secretKey = keyGenerator.generateKey()
            val ivBytes = (iv.toByteArray(Charsets.UTF_8))
            val aesCipher = Cipher.getInstance("AES/GCM/NOPADDING")
            aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(ivBytes))
            val encryptedBytes = aesCipher.doFinal(bytes)
            val encryptedBody = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
            // The RSA step encrypts the Base64 text of the key, not its raw bytes. The 32 key
            // bytes become 44 ASCII bytes, which is within the 190-byte OAEP SHA-256 limit of a
            // 2048-bit key.
            val encodedKey =
                Base64.encodeToString(secretKey.encoded, Base64.NO_WRAP)
            val keySpec: KeySpec
            if (publicKeyPem != null) {
                val strippedKey = publicKeyPem.replace(
                    "-----BEGIN PUBLIC KEY-----", "",
                    false
                ).replace(
                    "-----END PUBLIC KEY-----", "",
                    false
                )
                val keyBytes = Base64.decode(strippedKey, Base64.NO_WRAP)
                keySpec = X509EncodedKeySpec(keyBytes)
            } else {
                // Modulus and exponent are parsed as hex, so "10001" gives 65537. A null value
                // throws here and is wrapped below.
                keySpec = RSAPublicKeySpec(BigInteger(modulus, 16), BigInteger(exponent, 16))
            }
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec)
            val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val encodedKeyBytes = (encodedKey.toByteArray(Charsets.UTF_8))
            val encryptedKeyBytes = rsaCipher.doFinal(encodedKeyBytes)
            val encryptedKeyBase64 = Base64.encodeToString(encryptedKeyBytes, Base64.NO_WRAP)
            encryptionScheme = "AES_GCM_NoPadding-RSA_OAEPWithSHA256"
            encryptedKey = encryptedKeyBase64
            encryptionIv = iv
            encryptedBody
        } catch (e: Exception) {
            encryptionScheme = ""
            encryptedKey = ""
            encryptionIv = ""
            throw IOException("Request body could not be encrypted", e)
        }
    }
}
