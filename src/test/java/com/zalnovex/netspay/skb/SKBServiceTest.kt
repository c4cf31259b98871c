package com.zalnovex.netspay.skb

import com.quamera.nofsdk.card.HexUtils
import com.quamera.nofsdk.card.WalletBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The white-box key (WBK) as the NOF SDK sets it up through SKBService over the key box:
 * ECDH with the merchant's key, the key check value, the key kept only in its exported form.
 */
@RunWith(RobolectricTestRunner::class)
class SKBServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun resetInstance() =
        SKBService::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)

    @Before
    fun setUp() = resetInstance()

    @After
    fun tearDown() = resetInstance()

    @Test
    fun merchantAgreedKeyIsKeptOnlyWithTheRightCheckValueAndOnlyOnce() {
        val service = SKBService.initialize(app, "device-uid-0001")
        val merchant = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        // The merchant side: ECDH over the app's public key, the first 16 bytes as the AES-128 WBK.
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(merchant.private)
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(service.getA())), true)
        val wbk = SecretKeySpec(agreement.generateSecret().copyOf(16), "AES")
        val zeroIv = IvParameterSpec(ByteArray(16))
        fun aes(data: ByteArray) = Cipher.getInstance("AES/CBC/NoPadding").apply { init(Cipher.ENCRYPT_MODE, wbk, zeroIv) }.doFinal(data)
        val kcv = HexUtils.bytesToHex(aes(ByteArray(64))).substring(0, 6)

        val wrongCheck = runCatching { service.initializeWBK(merchant.public.encoded, "000000") }.exceptionOrNull()
        assertEquals("Key check value fails", wrongCheck?.message)
        assertNull(WalletBinding.getPreference(app, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED"))

        service.initializeWBK(merchant.public.encoded, kcv.lowercase())
        assertEquals("TRUE", WalletBinding.getPreference(app, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED"))
        // Stored exported (sealed): the raw key is nowhere in the preferences.
        val exported = WalletBinding.getPreference(app, "CONFIG_SKB_SERVICE", "ALIAS_WBK_EXPORTED")!!
        assertEquals(false, exported.contains(HexUtils.bytesToHex(wbk.encoded), ignoreCase = true))
        // Loaded back from the exported form, it encrypts as the merchant's key does.
        val data = "00112233445566778899AABBCCDDEEFF"
        val stored = service.retrieve("ALIAS_WBK")
        assertEquals(HexUtils.bytesToHex(aes(HexUtils.decodeHex(data))), service.encrypt(data, "AES/CBC/NoPadding", stored, ByteArray(16)))

        val again = runCatching { service.initializeWBK(merchant.public.encoded, kcv) }.exceptionOrNull()
        assertEquals(WBKAlreadyInitializedException::class.java, again?.javaClass)
    }
}
