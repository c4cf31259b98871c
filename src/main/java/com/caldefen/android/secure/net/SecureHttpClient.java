/*
 * Provides an Apache HttpClient whose connection manager registers two schemes. The first is a
 * plain-socket scheme on a port computed from keys[0]. The second is a TLS scheme on port 443 that
 * uses StrictSSLSocketFactory with strict hostname checking. Both scheme names come from
 * decodeString, which reads the static keys table. Java runs the static initializer before any
 * method of the class executes, so keys is filled before a connection manager is built.
 */
package com.caldefen.android.secure.net;

import com.quamera.nofsdk.codec.CharCodec;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

@Deprecated
public class SecureHttpClient extends DefaultHttpClient {
    private static long[] keys = new long[4];

    static {
        keys[0] = 427779042L;
        keys[1] = 1429800816L;
        keys[2] = 1355171759L;
        keys[3] = 836194900L;
    }

    public SecureHttpClient() {
        super();
    }

    public SecureHttpClient(HttpParams params) {
        super(params);
    }

    // Decodes an obfuscated string literal character by character.
    public static String decodeString(String text) {
        StringBuilder builder = new StringBuilder();

        // The start index and the stride come from XORing entries of keys with fixed constants.
        // Each visited character is combined with offset and step into four arguments for
        // CharCodec.decode, and the returned value is appended as one char.
        for (int index = (int)keys[1] ^ 0x55390770; index < text.length(); index += (int)keys[3] ^ 0x31d75255) {
            char current = text.charAt(index);
            int offset = (int)keys[2] ^ 0x50c6d6c0;
            int step = (int)keys[3] ^ 0x31d75255;
            builder.append((char)CharCodec.decode(current + offset + step, ~offset | ~current, offset + current,
                    offset + current + step + (~offset | ~current)));
        }
        return builder.toString();
    }

    /**
     * If constructing the factory or setting its verifier throws, the exception is dropped and
     * null is returned, and that null is then handed to the second Scheme.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory factory = null;

        try {

            factory = new StrictSSLSocketFactory();
            factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        } catch(Exception e) {
        }
        return factory;
    }

    @Override
    public ClientConnectionManager createClientConnectionManager() {

        SchemeRegistry registry = new SchemeRegistry();

        registry.register(new Scheme(decodeString("\u9107\u911b\u911b\u911f"), PlainSocketFactory
                .getSocketFactory(), (int)keys[0] ^ 0x197f63b2));

        registry.register(new Scheme(decodeString("\u9107\u911b\u911b\u911f\u911c"),
                createSslSocketFactory(), 443));

        return new SingleClientConnManager(getParams(), registry);
    }
}
