/*
 * Checks the in-memory key cache consulted before the key store, and CryptoUtil's readiness flag
 * and text helpers. A hit returns the very instance stored, and a miss throws rather than
 * returning null. CryptoUtil.primaryKey and secondaryKey are static, so the second test sets both
 * itself before each check.
 */
package com.quamera.nofsdk.card

import com.google.common.cache.LoadingCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.crypto.spec.SecretKeySpec

class PinKeyCacheTest {

    @Suppress("UNCHECKED_CAST")
    private val cache get() = KeystoreKeyCache.cache as LoadingCache<Any, Any>

    @Test
    fun cachedKeyIsReturnedAndAMissThrowsSoTheCallerFallsBackToTheKeyStore() {
        val key = SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")
        cache.put("A1B2", key)

        assertSame(key, cache.getUnchecked("A1B2"))
        // The loader yields null for unknown keys: Guava reports that as an exception, which
        // SpongyCastleService.retrieve counts as a miss.
        val miss = runCatching { cache.getUnchecked("FFFF") }
        assertTrue(miss.isFailure)
    }

    @Test
    fun cryptoUtilIsReadyOnlyWithBothPinKeysAndParsesTheErrorNumber() {
        CryptoUtil.primaryKey = null
        CryptoUtil.secondaryKey = "00"
        // With primaryKey null, ready is false even though secondaryKey is set. With both keys
        // set, ready is true.
        assertFalse(CryptoUtil().ready)
        CryptoUtil.primaryKey = "010001"
        assertTrue(CryptoUtil().ready)

        // The number after "Error no :", here 31, is pulled out of the exception text. toHex pads
        // each byte to two upper-case digits.
        assertEquals(31, CryptoUtil().parseErrorCode("PinException: Error no : 31 Invalid PIN message length"))
        assertEquals("0AFF", CryptoUtil.toHex(byteArrayOf(0x0a, 0xff.toByte())))
    }
}
