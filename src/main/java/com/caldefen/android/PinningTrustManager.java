/*
 * Enforces certificate pinning on top of the platform's default X.509 trust checks for TLS
 * connections. Each server-check overload runs the same sequence: validateChain rejects null or
 * empty chains and connections that AppState flags, the system trust manager built in the
 * constructor verifies the chain, and checkPins requires at least one certificate's hash to appear
 * in the host's pin list. The static disabled flag is shared by all instances and set through
 * updateDisabled. It turns off both failure reporting and the pin step, but not the platform
 * check. Pins come from AppState.certificatePins, keyed by lowercase host name.
 */
package com.caldefen.android;

import android.content.Context;

import com.quamera.nofsdk.card.IntMixer;
import com.caldefen.android.internal.vguard.util.Utility;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import vkey.android.vos.VosWrapper;

public final class PinningTrustManager extends X509ExtendedTrustManager {
    // Opaque constants; each is XOR-ed with a literal to yield a small value (0, 1, 2, 3, 15, ...).
    private static long[] constants = new long[6];
    /**
     * Static, so toggling it affects every instance in the process at once; read by all three
     * checkServerTrusted overloads.
     */
    private static boolean disabled;
    /**
     * Platform trust manager from the default TrustManagerFactory; stays null if the factory
     * cannot be created, in which case server checks skip the platform step.
     */
    private X509ExtendedTrustManager delegate;
    /**
     * Host whose pins apply; set only by the String constructor and replaced by its lowercase form
     * on each pin check.
     */
    private String host;
    /**
     * Same map object as AppState.certificatePins, assigned by reference in the constructor; a
     * null map makes checkPins return without checking.
     */
    private final Map<String, List<String>> pins;

    static {
        constants[0] = 746376377L;
        constants[1] = 1819519264L;
        constants[2] = 1676950840L;
        constants[3] = 1250666568L;
        constants[4] = 462184839L;
        constants[5] = 7456793L;
        PinningTrustManager.disabled = ((int) 746376377L ^ 0x2c7cccb9) != 0;
    }

    public PinningTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            if (trustManagers.length > 0) {
                this.delegate = (X509ExtendedTrustManager) trustManagers[(int) PinningTrustManager.constants[0] ^ 0x2c7cccb9];
            }
        } catch (KeyStoreException | NoSuchAlgorithmException e) {
            new StringBuilder(PinningTrustManager.decrypt(""));
            e.getMessage();
        }
        this.pins = AppState.certificatePins;
    }

    private static void setDisabled(boolean z) {
        PinningTrustManager.disabled = z;
    }

    /**
     * Public entry point for the shared disabled flag; takes effect on the next server check of
     * any instance.
     */
    public static void updateDisabled(boolean z) {
        setDisabled(z);
    }

    // Decodes an obfuscated string using a 16-bit LFSR keystream.
    public static String decrypt(String str) {
        int key = (int) PinningTrustManager.constants[2] ^ 0x63f4f322;
        StringBuilder builder = new StringBuilder();
        for (int i = (int) PinningTrustManager.constants[0] ^ 0x2c7cccb9; i < str.length(); i++) {
            long[] values = PinningTrustManager.constants;
            int feedback = key >> ((int) values[0] ^ 0x2c7cccb9) ^ key >> (0x4a8ba84a ^ (int) values[3])
                    ^ key >> (0x1b8c6184 ^ (int) values[4]) ^ key >> 5;
            int one = (int) values[1] ^ 0x6c73a921;
            // The register is advanced before each character is transformed, so the key stream
            // differs at every position; the output has the same length as the input.
            key = (char) (key >> one | (char) (feedback & one) << ((int) values[5] ^ 0x71c816));
            char charAt = str.charAt(i);
            int sum = charAt + key;
            int mask = ~charAt | ~key;
            builder.append((char) IntMixer.mix(sum, one, mask, sum, one + sum + mask));
        }
        return builder.toString();
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        new StringBuilder(PinningTrustManager.decrypt(""));
        Objects.toString(socket);
        // Runs before the platform check, so a null or empty chain or an AppState rejection fails
        // without calling the delegate.
        validateChain(x509CertificateArr);
        if (this.delegate != null) {
            try {
                this.delegate.checkServerTrusted(x509CertificateArr, str, socket);
            } catch (CertificateException e) {
                if (!PinningTrustManager.disabled) {
                    ErrorLogger.report(e);
                }
                // Rethrown even when disabled, so disabling only silences reporting and skips
                // pins; platform validation still decides.
                throw e;
            }
        }
        if (!PinningTrustManager.disabled) {
            checkPins(x509CertificateArr);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[(int) PinningTrustManager.constants[1] ^ 0x6c73a921];
    }

    public static void initVos(boolean isProd) {
        Context context = AppState.getContext();
        if (context != null) {
            // Does nothing when no application Context is available.
            VosWrapper.getInstance(context).execute(new BooleanTask(isProd, 0));
        }
    }

    private void checkPins(X509Certificate[] chain) throws CertificateException {
        if (this.pins == null) {
            return;
        }
        // Locale.ENGLISH keeps the case mapping independent of the device locale so host names
        // match the map's lowercase keys; host must be non-null here, which only the String
        // constructor ensures.
        String lowerHost = this.host.toLowerCase(Locale.ENGLISH);
        this.host = lowerHost;

        // Hosts without an entry are accepted on the platform check alone.
        if (!this.pins.containsKey(lowerHost)) {
            PinningTrustManager.decrypt("");
            return;
        }

        List<String> expectedPins = this.pins.get(this.host);
        int matched = (int) PinningTrustManager.constants[0] ^ 0x2c7cccb9;

        if (expectedPins != null && !expectedPins.isEmpty()) {
            for (X509Certificate cert : chain) {
                // Each certificate's full DER encoding is hashed, so any certificate in the chain,
                // leaf, intermediate or root, can satisfy the pin.
                byte[] encodedCertificate = cert.getEncoded();
                String chainHash = hash(encodedCertificate);
                new StringBuilder(PinningTrustManager.decrypt(""));
                PinningTrustManager.decrypt("");
                // The first match ends the loop; the remaining certificates are not hashed.
                if (expectedPins.contains(chainHash)) {
                    matched = (int) PinningTrustManager.constants[1] ^ 0x6c73a921;
                    PinningTrustManager.decrypt("");
                    break;
                }
            }
        }

        // A null or empty pin list, or a chain with no hash in the list, leaves matched unchanged,
        // so the failure is reported and the handshake aborted.
        if (matched == 0) {
            PinningTrustManager.decrypt("");
            CertificateException certificateException = new CertificateException(PinningTrustManager.decrypt(""));
            ErrorLogger.report(certificateException);
            throw certificateException;
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) {
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        // Forwards client checks straight to the platform manager with no chain validation or
        // pinning.
        this.delegate.checkClientTrusted(x509CertificateArr, str);
    }

    private void validateChain(X509Certificate[] chain) throws CertificateException {
        // Null and empty chains raise IllegalArgumentException rather than CertificateException,
        // so callers see an unchecked exception.
        if (chain == null) {
            throw new IllegalArgumentException(PinningTrustManager.decrypt(""));
        }
        if (chain.length == 0) {
            throw new IllegalArgumentException(PinningTrustManager.decrypt(""));
        }
        new StringBuilder(PinningTrustManager.decrypt(""));
        AppState.shouldRejectConnection();
        new StringBuilder(PinningTrustManager.decrypt(""));
        // Consulted twice; only this second result decides, and true aborts the handshake.
        if (AppState.shouldRejectConnection()) {
            throw new CertificateException(PinningTrustManager.decrypt(""));
        }
    }

    /**
     * Constructor for pinned connections: it builds the delegate first, then records the host that
     * checkPins looks up.
     */
    public PinningTrustManager(String str) {
        this();
        this.host = str;
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509Certificates, String str, SSLEngine sSLEngine) throws CertificateException {
        new StringBuilder(PinningTrustManager.decrypt(""));
        Objects.toString(sSLEngine);
        validateChain(x509Certificates);
        if (this.delegate != null) {
            try {
                this.delegate.checkServerTrusted(x509Certificates, str, sSLEngine);
            } catch (CertificateException e) {
                if (!PinningTrustManager.disabled) {
                    ErrorLogger.report(e);
                }
                throw e;
            }
        }
        if (!PinningTrustManager.disabled) {
            checkPins(x509Certificates);
        }
    }

    /**
     * Returns null instead of throwing if the digest or encoding fails, so checkPins looks up null
     * for that certificate rather than propagating an exception.
     */
    private static String hash(byte[] chain) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(PinningTrustManager.decrypt(""));
            messageDigest.reset();
            return new String(Utility.encode(messageDigest.digest(chain)));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509Certificates, String str) throws CertificateException {
        // The two-argument form has no socket or engine but keeps the same validate, platform
        // check, pin order.
        validateChain(x509Certificates);
        if (this.delegate != null) {
            try {
                this.delegate.checkServerTrusted(x509Certificates, str);
            } catch (CertificateException e) {
                if (!PinningTrustManager.disabled) {
                    ErrorLogger.report(e);
                }
                throw e;
            }
        }
        if (!PinningTrustManager.disabled) {
            checkPins(x509Certificates);
        }
    }
}
