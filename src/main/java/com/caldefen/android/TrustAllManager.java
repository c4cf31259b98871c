/*
 * X509TrustManager whose client and server checks throw UnsupportedOperationException with a
 * decoded message whatever chain is passed, so a TLS handshake that consults it fails instead of
 * accepting the certificates. Its accepted-issuer array has a key-derived length, and decrypt
 * decodes its messages.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.BitBlender;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    private static long[] keys = new long[] { 452661178L, 1092836828L, 1525856556L };

    @Override
    public final void checkClientTrusted(final X509Certificate[] array, final String s) {
        throw new UnsupportedOperationException(decrypt(""));
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] array, final String s) {
        throw new UnsupportedOperationException(decrypt(""));
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // The length comes from a key; if it is nonzero, every element is null.
        return new X509Certificate[0x1AFB0FBA ^ (int)TrustAllManager.keys[0]];
    }

    /**
     * Decodes each char with BitBlender.blend and a fixed key; unlike ThreatInfo.decrypt there is
     * no position-dependent XOR, and the index step again reduces to i + step.
     */
    public static String decrypt(final String s) {
        int i = 0x1AFB0FBA ^ (int)TrustAllManager.keys[0];
        final StringBuilder sb = new StringBuilder();
        while (i < s.length()) {
            final char char1 = s.charAt(i);
            final int key = (int)TrustAllManager.keys[1] ^ 0x412328D3;
            final int one = (int)TrustAllManager.keys[2] ^ 0x5AF2B92D;
            final int notChar = ~char1;
            sb.append((char)BitBlender.blend(char1 + key + one, notChar | ~key, key + char1, key + char1 + one + (~key | notChar)));
            final int step = (int)TrustAllManager.keys[2] ^ 0x5AF2B92D;
            final int notI = ~i;
            i = i + step + step + (~step | notI) + (step + i - (step + i + step + (~step | notI)));
        }
        return sb.toString();
    }
}
