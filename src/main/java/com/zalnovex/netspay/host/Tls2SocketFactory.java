/*
 * An SSLSocketFactory decorator. Each createSocket overload forwards to the wrapped factory and
 * passes the result through enableTls, while the cipher-suite queries are forwarded unchanged. No
 * socket is stored, so the wrapper holds no state beyond the delegate.
 */
package com.zalnovex.netspay.host;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps the TLS context's socket factory so that every socket it makes has TLS 1.1 and 1.2
 * enabled (older Android releases ship them switched off). HostAdaptor hands it to OkHttp.
 */
public class Tls2SocketFactory extends SSLSocketFactory {
    /**
     * These two replace the socket's whole enabled list, so any other protocol the socket had
     * enabled, such as TLSv1 or TLSv1.3, is switched off.
     */
    private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;

    public Tls2SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * A socket that is not an SSLSocket is returned untouched. SSLSocket.setEnabledProtocols
     * throws IllegalArgumentException if the platform does not support one of the listed
     * protocols.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }
}
