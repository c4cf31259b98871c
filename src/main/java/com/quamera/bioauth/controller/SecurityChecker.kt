package com.quamera.bioauth.controller

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import com.quamera.bioauth.exception.BiometricKeyChangedError
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher

/**
 * The biometric-bound key in the Android Keystore: an RSA pair whose private half can only be
 * used after a biometric match and is invalidated when the enrolled biometrics change. Enroll
 * encrypts with the public half (no prompt needed); Login hands the private-key cipher to the
 * prompt and decrypts with the cipher that the prompt returns.
 */
object SecurityChecker {
    private const val KEYSTORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "com.quamera.bioauth.key"
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    val instance: SecurityChecker get() = this

    private fun keyStore(): KeyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }

    /** A fresh key pair for this enrollment, and a cipher that encrypts with its public half. */
    fun initialize(): Cipher? {
        val keyStore = keyStore()
        if (keyStore.containsAlias(KEY_ALIAS)) keyStore.deleteEntry(KEY_ALIAS)
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE)
        val spec = KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setKeySize(2048)
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .setUserAuthenticationRequired(true)
            .setInvalidatedByBiometricEnrollment(true)
            .build()
        generator.initialize(spec)
        val publicKey = generator.generateKeyPair().public
        return Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, publicKey) }
    }

    fun encrypt(data: ByteArray, iv: ByteArray?, cipher: Cipher): CiphertextWrapper =
        CiphertextWrapper(cipher.doFinal(data), iv ?: cipher.iv ?: ByteArray(0))

    /** The private-key cipher for the prompt; a key invalidated by new biometrics is reported. */
    fun getCipherKey(): Cipher {
        val key = keyStore().getKey(KEY_ALIAS, null) as PrivateKey?
            ?: throw BiometricKeyChangedError("Biometric key missing")
        val cipher = Cipher.getInstance(TRANSFORMATION)
        try {
            cipher.init(Cipher.DECRYPT_MODE, key)
        } catch (e: KeyPermanentlyInvalidatedException) {
            throw BiometricKeyChangedError("Biometric key invalidated")
        }
        return cipher
    }

    fun decrypt(ciphertext: ByteArray, cipher: Cipher): ByteArray = cipher.doFinal(ciphertext)

    fun removeKey(): Boolean {
        val keyStore = keyStore()
        if (keyStore.containsAlias(KEY_ALIAS)) keyStore.deleteEntry(KEY_ALIAS)
        return true
    }
}
