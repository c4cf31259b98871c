package com.caldefen.android;

import android.content.Context;

import com.quamera.nofsdk.card.IntMixer;
import com.caldefen.android.internal.vguard.util.Utility;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vkey.android.vos.VosWrapper;

/**
 * Custom {@code TrustManager} that delegates to the platform's default trust
 * manager and additionally checks the certificate chain of a host against
 * the certificate hashes pinned for that host. The hash is calculated over
 * the DER-encoded certificate representation.
 */
public final class PinningTrustManager2 implements X509TrustManager {
  private static long[] keys = new long[4];

  static {
    keys[0] = 351436026L;
    keys[1] = 418701475L;
    keys[2] = 1419618687L;
    keys[3] = 1653536507L;
  }
  private static boolean debugFlag = ((int)keys[0] ^ 0x14f27cfa) != 0;

  // Default delegate trust manager.
  private X509TrustManager delegate;

  // Host name whose pinned hashes are checked
  private String host;

  private final Map<String, List<String>> pinnedHosts;

  /**
   * Default constructor.
   */
  public PinningTrustManager2() {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

      // Initialize the TrustManagerFactory with the default KeyStore
      factory.init((KeyStore) null);

      // Get a list of TrustManager's
      TrustManager[] trustManagers = factory.getTrustManagers();

      // Use the first returned trust manager
      if (trustManagers.length > 0) {
        delegate = (X509TrustManager) trustManagers[(int)keys[0] ^ 0x14f27cfa];
      }
    } catch (final KeyStoreException | NoSuchAlgorithmException ex) {
      new StringBuilder(decryptString("")).append(ex.getMessage());
    }
    pinnedHosts = AppState.certificatePins;
  }

  public static String decryptString(String str) {
    StringBuilder result = new StringBuilder();
    int index = (int)keys[0] ^ 0x14f27cfa;
    while (index < str.length()) {
      char c = str.charAt(index);
      long key1 = keys[2];
      long key2 = keys[1];
      int decrypted = IntMixer.mix(c + ((int)key1 ^ 0x549de43f) + ((int)key2 ^ 0x18f4e0a2), ~((int)key1 ^ 0x549de43f) | ~c, ((int)key1 ^ 0x549de43f) + c, ((int)key1 ^ 0x549de43f) + c + ((int)key2 ^ 0x18f4e0a2) + (~((int)key1 ^ 0x549de43f) | ~c)) ^ index % ((int)keys[3] ^ 0x628e0904);
      result.append((char) (decrypted));
      index = index + (((int)key2 ^ 0x18f4e0a2) + ((int)key2 ^ 0x18f4e0a2) + (~((int)key2 ^ 0x18f4e0a2) | ~index) + ((((int)key2 ^ 0x18f4e0a2) + index) - (((int)key2 ^ 0x18f4e0a2) + index + ((int)key2 ^ 0x18f4e0a2) + (~((int)key2 ^ 0x18f4e0a2) | ~index))));
    }
    return result.toString();
  }

  private static void setDebugFlag(boolean enabled) {
    debugFlag = enabled;
  }

  public static void setDebugMode(boolean enabled) {
    setDebugFlag(enabled);
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    delegate.checkClientTrusted(chain, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    if (chain == null) {
      throw new IllegalArgumentException(decryptString(""));
    }

    if (chain.length == ((int)keys[0] ^ 0x14f27cfa)) {
      throw new IllegalArgumentException(decryptString(""));
    }

    new StringBuilder(decryptString("")).append(host);
    AppState.isConnectionBlocked();

    new StringBuilder(decryptString(""));

    // Reject the chain while the application state blocks connections.
    if (AppState.isConnectionBlocked()) {
        throw new CertificateException(decryptString(""));
    }

    // Invoke checkServerTrusted implementation in the delegate trust manager
    if (delegate != null) {
      try {
        delegate.checkServerTrusted(chain, authType);
      } catch (final CertificateException ce) {
        if (!debugFlag) {
          ErrorLogger.log(ce);
        }
        throw ce;
      }
    }

    // perform pin checking; only when the app is not in a debug mode
    if (!debugFlag && pinnedHosts != null) {
      host = host.toLowerCase(Locale.ENGLISH);

      if (pinnedHosts.containsKey(host)) {
        List<String> pinnedCertificates = pinnedHosts.get(host);
        int pinMatched = (int)keys[0] ^ 0x14f27cfa;

        if (pinnedCertificates != null && !pinnedCertificates.isEmpty()) {
          int numChain = chain.length;
          for (int i = (int)keys[0] ^ 0x14f27cfa; i < numChain; i = i + 1) {
            byte[] encoded = chain[i].getEncoded();
            String hash = certificateFingerprint(encoded);

            new StringBuilder(decryptString("")).append(hash);

            decryptString("");
            if (pinnedCertificates.contains(hash)) {
              pinMatched = (int)keys[1] ^ 0x18f4e0a2;

              decryptString("");
              break;
            }
          }
        }

        if (pinMatched == ((int)keys[0] ^ 0x14f27cfa)) {
          decryptString("");

          final CertificateException ce = new CertificateException(decryptString(""));
          ErrorLogger.log(ce);
          throw ce;
        }
      }
      else {
        decryptString("");
      }
    }
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[(int)keys[1] ^ 0x18f4e0a2];
  }

  /**
   * Runs a {@link BooleanTask} for the given flag through VOS when a context
   * is available.
   */
  public static void reportToVos(boolean rootStatus) {
    Context context = AppState.getContext();

    if (context != null) {
      VosWrapper
          .getInstance(context)
          .execute(new BooleanTask(rootStatus, 1));
    }
  }

  /**
   * Generates a certificate hash.
   *
   * @param encodedCertificate an encoded X.509 certificate.
   * @return the encoded digest, or {@code null} on failure.
   */
  private static String certificateFingerprint(byte[] encodedCertificate) {
    try {
      MessageDigest digester = MessageDigest.getInstance(decryptString(""));
      digester.reset();
      return new String(Utility.encode(digester.digest(encodedCertificate)));
    } catch(Exception ex) {
      return null;
    }
  }

  public PinningTrustManager2(String hostName) {
    this();
    this.host = hostName;
  }
}
