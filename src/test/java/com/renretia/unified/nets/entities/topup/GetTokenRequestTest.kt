/*
 * Two GetTokenRequests from the same context must report the same imei. With the time fixed, the
 * signature must be the lowercase hex SHA-512 of imei, clientType, time and a fixed suffix, 64
 * bytes giving 128 characters.
 */
package com.renretia.unified.nets.entities.topup

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest

/** The purse top-up gateway's token request keeps one device id and signs it with the time. */
@RunWith(RobolectricTestRunner::class)
class GetTokenRequestTest {
    @Test
    fun deviceIdIsKeptAndTheSignatureCoversIdClientTypeAndTime() {
        val context = RuntimeEnvironment.getApplication()
        val first = GetTokenRequest(context)
        val second = GetTokenRequest(context)
        assertEquals(first.imei, second.imei)

        // A fixed time makes the expected digest reproducible.
        second.time = "20260305090703"
        second.calculateSignature()

        val expected =
            MessageDigest.getInstance("SHA-512")
                .digest((second.imei + second.clientType + "20260305090703SIGNATURE_SECRET").toByteArray())
                .joinToString("") { "%02x".format(it) }
        assertEquals(128, second.signature.length)
        assertEquals(expected, second.signature)
    }
}
