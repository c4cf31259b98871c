/*
 * Produces TLS sockets whose server certificates are checked by a pinning trust manager chosen by
 * Android API level. Each createSocket overload first builds a fresh SSLContext for that call and
 * gives the trust manager the target host name, then opens the socket through that context. If
 * building the context throws a key-management or algorithm error, the overload falls back to the
 * context made in the constructor. The constructor's context also answers cipher suite queries
 * through its factory. Every returned socket passes through checkProtocols before it reaches the
 * caller.
 */
package com.caldefen.android.secure.net;

import com.quamera.nofsdk.card.BitMath;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SecureSSLSocketFactory extends SSLSocketFactory {

    /**
     * Stays null when the no-argument constructor is used, so every per-call context is then
     * initialised without client key managers. The two-argument constructor sets it, and each
     * createSslSocket call reuses it.
     */
    private KeyManager[] keyManagers = null;
    private static long[] constants = new long[4];
    /**
     * Built once from the constructor's context. It is consulted only for the default and
     * supported cipher suite lists, not for opening sockets.
     */
    private final SSLSocketFactory delegate;
    /**
     * Context used by the fallback path of each createSocket overload when a per-host context
     * cannot be built.
     */
    private final SSLContext sslContext;

    static {
        constants[0] = 1320409568L;
        constants[1] = 31343881L;
        constants[2] = 1784426398L;
        constants[3] = 369706906L;
    }

    /**
     * Builds the shared context with a trust manager that is given no host name. API 24 and above
     * gets PinningTrustManager, and lower levels get PinningTrustManager2.
     */
    public SecureSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager()
                : new com.caldefen.android.PinningTrustManager2();
        // Null key managers mean no client certificate is offered, and a null SecureRandom leaves
        // the provider's default source in place.
        sslContext.init(null, trustManagers, null);
        delegate = sslContext.getSocketFactory();
    }

    /**
     * The given arrays are used as they stand, but only for the shared fallback context. Per-call
     * contexts replace tm with a host-specific pinning trust manager and keep only km.
     */
    public SecureSSLSocketFactory(KeyManager[] km, TrustManager[] tm)
            throws KeyManagementException, NoSuchAlgorithmException {
        keyManagers = km;
        sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = tm;
        sslContext.init(keyManagers, trustManagers, null);

        delegate = sslContext.getSocketFactory();
    }

    /**
     * Decodes an obfuscated string.
     */
    public static String decode(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Both operands come from fixed constants and are the same for every character; they
            // are recomputed on each pass of the loop. Each input char yields exactly one output
            // char, so the output has the same length as the input.
            int key = (int) constants[3] ^ 0x1609bce2;
            int one = (int) constants[0] ^ 0x4eb3d9e1;
            // The int result of BitMath.combine is cast to char, so only its low 16 bits are kept.
            sb.append((char) BitMath.combine(c + key + one, ~c | ~key, key + c,
                    key + c + one + (~key | ~c)));
        }
        return sb.toString();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * An IOException from the per-host path is not caught and reaches the caller. Only
     * KeyManagementException and NoSuchAlgorithmException trigger the fallback, and the fallback
     * socket's trust manager was built without the host name.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        new StringBuilder(decode(""));
        try {
            return checkProtocols(createSslSocket(s, host, port, autoClose));
        } catch (KeyManagementException | NoSuchAlgorithmException ex) {
            return checkProtocols(sslContext.getSocketFactory().createSocket(s, host, port, autoClose));
        }
    }

    /**
     * Same two-step pattern as the layered overload: a per-host context first, and the
     * constructor's context if that context cannot be created or initialised.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        new StringBuilder(decode(""));
        try {
            return checkProtocols(createSslSocket(host, port));
        } catch (KeyManagementException | NoSuchAlgorithmException ex) {
            return checkProtocols(sslContext.getSocketFactory().createSocket(host, port));
        }
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        new StringBuilder(decode(""));
        try {
            return checkProtocols(createSslSocket(host, port, localHost, localPort));
        } catch (KeyManagementException | NoSuchAlgorithmException ex) {
            return checkProtocols(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
        }
    }

    /**
     * The fallback uses the shared context, whose trust manager was built without any host name.
     */
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        new StringBuilder(decode(""));
        Objects.toString(host);
        try {
            return checkProtocols(createSslSocket(host, port));
        } catch (KeyManagementException | NoSuchAlgorithmException ex) {
            return checkProtocols(sslContext.getSocketFactory().createSocket(host, port));
        }
    }

    /**
     * As with the other overloads, exceptions thrown while the socket connects propagate
     * unchanged; they do not trigger the fallback.
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        new StringBuilder(decode(""));
        address.getHostName();
        try {
            return checkProtocols(createSslSocket(address, port, localAddress, localPort));
        } catch (KeyManagementException | NoSuchAlgorithmException ex) {
            return checkProtocols(sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort));
        }
    }

    /**
     * Returns exactly the socket it was given, whatever its type. Only an SSLSocket has its
     * enabled protocol list read, and an IllegalArgumentException raised there is caught so the
     * socket is still returned.
     */
    private static Socket checkProtocols(Socket s) {
        if (s instanceof SSLSocket) {
            try {
                String[] protocols = ((SSLSocket) s).getEnabledProtocols();
                new StringBuilder(decode(""));
                Arrays.toString(protocols);
            } catch (IllegalArgumentException e) {
                new StringBuilder(decode(""));
                e.getMessage();
            }
        }
        return s;
    }

    /**
     * A new SSLContext is built on every call so that the trust manager can be constructed with
     * this call's host. No per-host context is cached between calls.
     */
    private Socket createSslSocket(Socket s, String host, int port, boolean autoClose) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager(host) : new com.caldefen.android.PinningTrustManager2(host);
        // Passes the key managers stored by the constructor, which may be null, together with the
        // host-specific trust manager.
        sslContext.init(keyManagers, trustManagers, null);

        // The existing socket s is layered over, and autoClose decides whether closing the TLS
        // socket also closes s.
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    private Socket createSslSocket(String host, int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager(host) : new com.caldefen.android.PinningTrustManager2(host);
        sslContext.init(keyManagers, trustManagers, null);

        // Opens a new connection to host and port. The host string is used both for pinning and
        // for the connection.
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    private Socket createSslSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager(host) : new com.caldefen.android.PinningTrustManager2(host);
        sslContext.init(keyManagers, trustManagers, null);

        // Binds the local end to localHost and localPort before connecting. Pinning still keys on
        // the remote host string only.
        return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }

    private Socket createSslSocket(InetAddress host, int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = new TrustManager[1];
        // getHostName may perform a reverse DNS lookup when the address was made from a literal
        // IP. That name, not the literal, is what the trust manager receives.
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager(host.getHostName()) : new com.caldefen.android.PinningTrustManager2(host.getHostName());
        sslContext.init(keyManagers, trustManagers, null);

        return sslContext.getSocketFactory().createSocket(host, port);
    }

    private Socket createSslSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance(decode(""));
        TrustManager[] trustManagers = new TrustManager[1];
        // The remote address's host name keys pinning; localAddress only selects the local bind
        // point.
        trustManagers[0] = android.os.Build.VERSION.SDK_INT >= 24 ? new com.caldefen.android.PinningTrustManager(address.getHostName()) : new com.caldefen.android.PinningTrustManager2(address.getHostName());
        sslContext.init(keyManagers, trustManagers, null);

        return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
    }

}
