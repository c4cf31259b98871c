/*
 * Adapts the Apache HttpClient socket factory so that its sockets use a pinning trust manager
 * picked by Android API level. The two createSocket overrides call the static vg_createSocket
 * helpers, which build a fresh SSLContext per call. If a helper throws a key-management or
 * algorithm error, the override falls back to the context made at construction. Every resulting
 * socket then goes through configureProtocols before it is returned.
 */
package com.caldefen.android.secure.net;

import com.quamera.nofsdk.card.BitMath;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

@Deprecated
public class StrictSSLSocketFactory extends SSLSocketFactory {

    private static long[] constants = new long[7];
    /**
     * This initialiser runs after the super constructor and before the constructor body, so the
     * context exists by the time init is called. NoSuchAlgorithmException from getInstance
     * surfaces through the constructor's throws clause.
     */
    private SSLContext mSslContext = SSLContext.getInstance(decode(""));

    static {
        constants[0] = 530134604L;
        constants[1] = 833170513L;
        constants[2] = 13707198L;
        constants[3] = 446821014L;
        constants[4] = 68865293L;
        constants[5] = 1039191870L;
        constants[6] = 1116869081L;
    }

    public StrictSSLSocketFactory()
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager()
                : new com.caldefen.android.PinningTrustManager2();
        // Only this fallback context is initialised here, with a trust manager that has no host
        // and with no key managers.
        mSslContext.init(null, trustManagers, null);
    }

    /**
     * Static, so it uses none of the instance's state. It layers TLS over s with a trust manager
     * bound to host and with no client key managers.
     */
    public static Socket vg_createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager(host)
                : new com.caldefen.android.PinningTrustManager2(host);
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    /**
     * Returns an unconnected socket. Because no host is known yet, its trust manager is built
     * without one.
     */
    public static Socket vg_createSocket()
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager()
                : new com.caldefen.android.PinningTrustManager2();
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        new StringBuilder(decode(""));
        try {
            // Only the context-building exceptions switch to mSslContext; an IOException from the
            // helper reaches the caller.
            return configureProtocols(vg_createSocket(s, host, port, autoClose));
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            return configureProtocols(mSslContext.getSocketFactory().createSocket(s, host, port, autoClose));
        }
    }

    @Override
    public Socket createSocket()
            throws IOException {
        try {
            return configureProtocols(vg_createSocket());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            return configureProtocols(mSslContext.getSocketFactory().createSocket());
        }
    }

    /**
     * Returns the socket it was given in every case. A non-SSL socket is passed through untouched.
     */
    private static Socket configureProtocols(Socket s) {
        if (s instanceof SSLSocket) {
            try {
                // setEnabledProtocols throws IllegalArgumentException if the platform does not
                // support one of these names. The catch below then skips the rest of this block.
                String[] PROTOCOLS = {decode(""),
                        decode(""),
                        decode(""),};
                ((SSLSocket) s).setEnabledProtocols(PROTOCOLS);

                String[] cipherSuites = ((SSLSocket) s).getSupportedProtocols();
                ((SSLSocket) s).setEnabledCipherSuites(cipherSuites);
            } catch (IllegalArgumentException e) {
                new StringBuilder(decode(""));
                e.getMessage();
            }
        }
        return s;
    }

    /**
     * Decodes an obfuscated string.
     */
    public static String decode(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int key = (int) constants[5] ^ 0x3df0454d;
            int one = (int) constants[0] ^ 0x1f99364d;
            // Unlike the other factory's decode, each result is XORed with the index taken modulo
            // a constant-derived value. The same input character can therefore decode differently
            // at different positions.
            sb.append((char) (BitMath.combine(c + key + one, ~key | ~c, key + c,
                    key + c + one + (~key | ~c)) ^ i % ((int) constants[6] ^ 0x4292ee26)));
        }
        return sb.toString();
    }

}
