/*
 * Round-trips a nested token through createNestedToken and parseNestedToken with one pair of
 * deterministic keys. It also checks that parsing with a different MAC key fails with the message
 * "verify signature fail". The keys come from key(), so every run uses the same bytes.
 */
package com.quamera.nofsdk.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Nested token of the secure host messages: made with the session keys, read back with them. */
@RunWith(RobolectricTestRunner.class)
public class JwtHelperTest {
    /**
     * Fills length bytes with seed + 7·i truncated to a byte, so key(32, 11) and key(32, 12)
     * differ by one in every byte.
     */
    private static byte[] key(int length, int seed) {
        byte[] key = new byte[length];
        for (int i = 0; i < length; i++) {
            key[i] = (byte) (seed + i * 7);
        }
        return key;
    }

    @Test
    public void nestedTokenCarriesTheMessageBackWithTheSameKeys() {
        byte[] encKey = key(32, 3);
        byte[] macKey = key(32, 11);
        String token = JwtHelper.createNestedToken(encKey, macKey, "session-1", "{\"amount\":\"100\"}");

        // Five dot-separated parts is the compact JWE form. The limit -1 keeps empty trailing
        // parts, so a blank last segment is still counted.
        assertEquals(5, token.split("\\.", -1).length);
        assertEquals("{\"amount\":\"100\"}", JwtHelper.parseNestedToken(encKey, macKey, token));
    }

    @Test
    public void tokenSignedWithAnotherMacKeyIsRejected() {
        byte[] encKey = key(32, 3);
        String token = JwtHelper.createNestedToken(encKey, key(32, 11), "session-1", "payload");
        byte[] otherMac = key(32, 12);
        // Keeps the test from passing only because the two MAC keys happened to be equal.
        assertNotEquals(Arrays.toString(otherMac), Arrays.toString(key(32, 11)));
        try {
            JwtHelper.parseNestedToken(encKey, otherMac, token);
            fail("a token whose signature does not match the MAC key must not be read");
        } catch (Exception e) {
            assertEquals("verify signature fail", e.getMessage());
        }
    }
}
