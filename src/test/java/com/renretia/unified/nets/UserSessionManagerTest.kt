/*
 * Works on the live UserSessionManager singleton and reads its SharedPreferences directly. jwt()
 * puts a JSON payload in the middle segment, and each expiry is checked against the clock read
 * just before saving, with 5 s of slack.
 */
package com.renretia.unified.nets

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class UserSessionManagerTest {
    private val session get() = UserSessionManager.instance!!
    private val prefs get() = session.getPreferences().sharedPreferences

    private fun jwt(payload: String) = "h." + Base64.getEncoder().encodeToString(payload.toByteArray()) + ".s"

    /** Saved tokens sign the user in until clearSession; the e-mail is kept encrypted. */
    @Test
    fun savedTokensSignInUntilClearSessionAndEmailIsStoredEncrypted() {
        val before = System.currentTimeMillis()
        session.saveTokens(jwt("""{"iat":1000,"exp":1900}"""), "refresh", "user-1", false)
        session.setUserEmail("a@b.example")

        assertTrue(session.isLoggedIn())
        assertEquals("user-1", session.getPreferences().getUserId())
        // exp 1900 minus iat 1000 is 900 s, so expiry lands 900_000 ms after the save.
        assertTrue(session.expiresAt() - before in 900_000L..905_000L)
        assertEquals("a@b.example", session.getUserEmail())
        // The raw preference value differs from the address, while getUserEmail returns it
        // decoded.
        assertNotEquals("a@b.example", prefs.getString("com.obvotix.nets.reader.prefs.PREF_USER_EMAIL", null))

        session.setNfcAllowed(false)
        session.clearSession(true)

        assertFalse(session.isLoggedIn())
        assertEquals(0L, session.expiresAt())
        // clearSession(true) resets the NFC flag that was set to false just before.
        assertTrue(session.isNfcAllowed())
    }

    /** A token that is no JWT, or lacks its claims, lasts the two-minute fallback. */
    @Test
    fun tokensWithoutUsableClaimsGetTwoMinutes() {
        // A non-JWT string and a payload with iat 0 both fall back to 120_000 ms.
        for (token in listOf("opaque-token", jwt("""{"iat":0,"exp":1900}"""))) {
            val before = System.currentTimeMillis()
            session.saveTokens(token, null, null, false)
            assertTrue(token, session.expiresAt() - before in 120_000L..125_000L)
        }
    }
}
