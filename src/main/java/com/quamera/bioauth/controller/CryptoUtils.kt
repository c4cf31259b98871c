/*
 * Builds encrypted payloads. With useSaved 0, encrypt draws a random rn, AES-GCM encrypts the data
 * under a key derived from a hex key and rn, then RSA-wraps both the ciphertext and rn. With a
 * saved rn, aesDecryptWithKey encrypts or decrypts directly under SHA-256 of that rn. packParts
 * and unpackParts frame two arrays behind a 4-byte length so they travel as one.
 */
package com.quamera.bioauth.controller

import android.annotation.TargetApi
import android.os.Build
import com.quamera.bioauth.controller.ByteUtils.hexToBytes
import com.quamera.bioauth.controller.ByteUtils.sha256
import com.quamera.bioauth.exception.EncryptionError
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.security.spec.RSAPublicKeySpec
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

@TargetApi(Build.VERSION_CODES.P)
object CryptoUtils {


    /**
     * A single generator, created on first use, serves every randomBytes call.
     */
    private val secureRandom by lazy { SecureRandom() }

    /**
     * The parts are joined with no separator and then hashed, so the seed is always 32 bytes. The
     * 64 random hex characters make equal inputs in the same millisecond still differ.
     */
    fun createDeviceSeed(userID: String, deviceId: String, bundleID: String): ByteArray {
        val plainDeviceSeed = StringBuffer()
            .append(userID)
            .append(deviceId)
            .append(bundleID)
            .append(System.currentTimeMillis().toString())
            .append(ByteUtils.toHexString(randomBytes(32)))
            .toString()
        val deviceSeedBytes = plainDeviceSeed.toByteArray(Charsets.UTF_8)
        return sha256(deviceSeedBytes)
    }


    /**
     * In encrypt mode the output is the ciphertext followed by the 16-byte tag. In decrypt mode a
     * wrong key, nonce or tag throws AEADBadTagException.
     */
    private fun aesGcmCrypt(
        aesKey: SecretKeySpec,
        spec: GCMParameterSpec,
        input: ByteArray,
        mode: Int
    ): ByteArray {
        val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(mode, aesKey, spec)
        return cipher.doFinal(input)
    }

    private fun aesDecryptWithKey(
        key: ByteArray,
        data: ByteArray,
        mode: Int,
        aesMode: String
    ): AuthKeyPair {
        // The key is hashed to 32 bytes, giving an AES-256 key. The unhashed key is what the
        // returned pair carries.
        val aesKey = sha256(key)
        val oldMode = aesMode == "cbc"
        // Encryption takes a fresh nonce and puts it before the ciphertext; data saved earlier
        // carries none and opens with the nonce taken from the key.
        var iv: ByteArray = if (mode == Cipher.ENCRYPT_MODE) randomBytes(12) else aesKey.copyOfRange(0, if (oldMode) 16 else 12)
        AppLog.log("BiometricUtils", "aesMode=" + aesMode + " len " + aesKey.size)
        var result = when (aesMode) {
            "cbc" -> null

            "gcm" -> if (mode == Cipher.ENCRYPT_MODE) iv + aesGcmCrypt(SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv), data, mode)
                else try { aesGcmCrypt(SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv), data, mode) } catch (e: AEADBadTagException) {
                    // If the key-derived nonce fails the tag check, the data is read as a 12-byte
                    // nonce followed by the ciphertext and tag, which is the layout encryption
                    // writes above. For example, 10 bytes of plaintext encrypt to 12 + 10 + 16 =
                    // 38 bytes.
                    aesGcmCrypt(SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, data.copyOfRange(0, 12)), data.copyOfRange(12, data.size), mode) }
            else -> null
        }

        // "cbc" and any unrecognised mode leave the result null and end here with an error.
        if (result == null) {
            throw EncryptionError("AES Corrupted (2)")
        } else {
            return AuthKeyPair(result, key)
        }
    }


    // runs the cipher in decrypt mode with a key derived from rn
    fun encryptAesWithSecret(rn: ByteArray, data: ByteArray, aesMode: String): AuthKeyPair {
        return aesDecryptWithKey(rn, data, Cipher.DECRYPT_MODE, aesMode)
    }

    /**
     * A fresh 16-byte rn sets both the key, SHA-256 of the hex key's bytes followed by rn, and the
     * nonce, the first 12 bytes of SHA-256(rn). Whoever recovers rn can therefore rebuild both,
     * and no nonce is stored with the output.
     */
    private fun aesEncrypt(key: String, data: ByteArray, aesMode: String): AuthKeyPair {
        val rn = randomBytes(16)
        val rnHash = sha256(rn)
        val aesKey = sha256(hexToBytes(key) + rn)

        val GCMOldMode = aesMode == "cbc";
        var iv: ByteArray =
            if (GCMOldMode) rnHash.copyOfRange(0, 16) else rnHash.copyOfRange(0, 12)

        AppLog.log("aesEncrypt", "aesMode " + aesMode)
        val cipher = when (aesMode) {
            "cbc" -> throw EncryptionError("cbc deprecated")
            "gcm" -> {
                AppLog.log("aesEncrypt", "Size iv " + iv.size + " = " + ByteUtils.toHexString(iv))
                var rawOutput = aesGcmCrypt(SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv), data, Cipher.ENCRYPT_MODE)
                // The last 16 bytes are the GCM tag. Joining cipherTag and authTag again
                // reproduces rawOutput, so the split only feeds the log line.
                var authTag = rawOutput.copyOfRange(rawOutput.size - 16, rawOutput.size)
                var cipherTag = rawOutput.copyOfRange(0, rawOutput.size - 16)
                AppLog.log("aesEncrypt", "raw " + ByteUtils.toHexString(rawOutput) + " = auth " +
                        ByteUtils.toHexString(authTag) + " = cipher " + ByteUtils.toHexString(cipherTag) +
                        " rawBase64 " + ByteUtils.toBase64String(rawOutput))

                cipherTag + authTag
            }
            else -> throw EncryptionError("AES Corrupted")
        }
        return AuthKeyPair(cipher, rn)
    }

    /**
     * A single initialized cipher encrypts both fields, since doFinal leaves it ready for another
     * message. PKCS#1 padding limits each input to the modulus length minus 11 bytes, and each
     * output is exactly the modulus length.
     */
    private fun rsaEncrypt(key: String, exp: String, rawPair: AuthKeyPair): AuthKeyPair {

        val modulus = BigInteger(key, 16)
        val exponent = BigInteger(exp, 16)

        val spec: RSAPublicKeySpec = RSAPublicKeySpec(modulus, exponent)
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
        val pubKey: RSAPublicKey = keyFactory.generatePublic(spec) as RSAPublicKey
        val cipher = Cipher.getInstance("RSA/None/PKCS1PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, pubKey)
        val encrypted = cipher.doFinal(rawPair.data)
        val encrypted_crn =cipher.doFinal(rawPair.crn)
        AppLog.log("encrypted CRN ", ByteUtils.toHexString(encrypted_crn).toString())
        return AuthKeyPair(encrypted, encrypted_crn)
    }

    fun rsaEncryptBytes(mod: String, exp: String, data: ByteArray): ByteArray {
        val spec = RSAPublicKeySpec(BigInteger(mod, 16), BigInteger(exp, 16))
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
        val pubKey: RSAPublicKey = keyFactory.generatePublic(spec) as RSAPublicKey
        val cipher = Cipher.getInstance("RSA/None/PKCS1PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, pubKey)
        return cipher.doFinal(data)
    }

    /**
     * useSaved 0 needs all three strings and makes a new rn that is RSA-wrapped along with the
     * ciphertext. Any other value encrypts directly under savedRN. The default "cbc" throws on
     * both paths, so callers pass "gcm".
     */
    fun encrypt(
        rnKey: String? = null,
        modulus: String? = null,
        exp: String? = null,
        data: ByteArray,
        useSaved: Int = 0,
        savedRN: ByteArray? = null,
        aesMode: String = "cbc",
    ) = when (useSaved) {
        0 -> if (rnKey != null && modulus != null && exp != null) {
            val rawPair = aesEncrypt(rnKey, data, aesMode);
            rsaEncrypt(
                modulus,
                exp,
                rawPair
            )
        } else {
            throw EncryptionError("Encryption Failed")
        }
        else -> if (savedRN != null) {
            aesDecryptWithKey(savedRN, data, Cipher.ENCRYPT_MODE, aesMode)
        } else {
            throw EncryptionError("Encryption Failed")
        }
    }

    fun randomBytes(size: Int): ByteArray {
        val bytes = ByteArray(size)
        secureRandom.nextBytes(bytes)
        return bytes
    }

    // layout: 4-byte size of head, head, body
    fun packParts(data: PayloadParts): ByteArray {
        // ByteBuffer writes the length big-endian, and unpackParts reads it back the same way.
        var sizeBytes = ByteBuffer.allocate(4).putInt(data.head.size).array()
        var ret = sizeBytes + data.head + data.body
        return ret
    }

    fun unpackParts(src: ByteArray): PayloadParts {
        var sizeBuffer = src.copyOfRange(0, 4)
        // rnSize is the offset where the body starts: a 256-byte head gives 260, so the head is
        // bytes 4..259 and the body is the rest. Fewer than 4 bytes, or a length running past the
        // end, makes copyOfRange throw.
        var rnSize = ByteBuffer.wrap(sizeBuffer).int + 4
        var encryptedRn = src.copyOfRange(rnSize, src.size)
        return PayloadParts(src.copyOfRange(4, rnSize), encryptedRn)
    }
}
