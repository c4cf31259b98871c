/*
 * Builds and caches one Retrofit HostService for the configured host URL, on an OkHttp client with
 * 90-second connect, read and write timeouts. init stores the URL and a Context in static fields.
 * getService picks a client setup from the URL scheme, and the first builder that finds
 * restAdapter and service both null creates them; later calls return that same instance. An https
 * URL gets a client whose hostname check compares the requested host with the server certificate's
 * DNS and IP subject alternative names. The cache ignores later URL changes, so clear must run
 * before a new URL takes effect.
 */
package com.zalnovex.netspay.host;

import okclient.ColorTokens;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zalnovex.netspay.api.NetspayService;
import com.quamera.nofsdk.card.HceSdkManager;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.TextBuilder;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit.RestAdapter;

public class HostAdaptor {
    public static final int CONNECTION_TIMEOUT = 90;
    public static final int READ_TIMEOUT = 90;
    public static final int WRITE_TIMEOUT = 90;
    public static final String HTTPS_IP_REGEX = "^https:\\/\\/(?:(?:2[0-4]\\d|25[0-5]|1\\d{2}|[1-9]?\\d)\\.){3}(?:2[0-4]\\d|25[0-5]|1\\d{2}|[1-9]?\\d)(?:\\:(?:\\d|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5]))?.*$";

    public static final String LOGTAG = HostAdaptor.class.getName();

    /**
     * restAdapter and service are set together by whichever builder first runs with both null, and
     * reset together by clear.
     */
    private static RestAdapter restAdapter;
    private static HostService service;
    private static Context context;
    private static String hostURL;
    /**
     * Built lazily by getKeyStore; holds one CA certificate under the alias "ca".
     */
    private static KeyStore keyStore;

    /**
     * Must run before any getService call, since getHostURL otherwise returns null and startsWith
     * or setEndpoint would fail. It only stores values and does not reset the cached service.
     */
    public static void init(String hostUrl, Context serviceContext) {
        context = serviceContext;
        hostURL = hostUrl;
    }

    /**
     * Drops the cached adapter and service so the next getService call rebuilds them with the
     * current host URL.
     */
    public static void clear() {
        restAdapter = null;
        service = null;
    }

    /**
     * Loads the CA certificate from the raw resource chosen by NetspayService into an empty
     * keystore of the platform default type. Any failure is swallowed and leaves keyStore null, so
     * this returns null and the next call tries again.
     */
    private static KeyStore getKeyStore() {
        if(keyStore == null) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Reads through the SDK manager's context, not the static context field set by
                // init.
                InputStream caInput = HceSdkManager.instance.context.getResources().openRawResource(NetspayService.getCAResource());

                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                } finally {
                    // Closes the stream even when parsing throws.
                    caInput.close();
                }

                String keyStoreType = KeyStore.getDefaultType();
                keyStore = KeyStore.getInstance(keyStoreType);
                // A KeyStore must be loaded before entries can be set; a null stream and password
                // create an empty store.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
            } catch (Exception e) {
                // Should not happen
                }
        }

        return keyStore;
    }

    public static HostService getService(Context context) {
        if (getHostURL().startsWith("https")) {
            Pattern p = Pattern.compile(HTTPS_IP_REGEX);
            Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("trying to match ").append(getHostURL()).toString());
            Matcher m = p.matcher(getHostURL());
            if (m.matches()) {
                Logger2.logDebug(LOGTAG, "Match!");
                return getServiceSecured(context);
            } else {
                return getServiceSecured(context);
            }
        } else {
            return getServiceNonSecured(context);
        }
    }

    /**
     * Same selection as getService(Context), using the context stored by init.
     */
    static public HostService getService() {
        if (getHostURL().startsWith("https")) {
            Pattern p = Pattern.compile(HTTPS_IP_REGEX);
            Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("trying to match ").append(getHostURL()).toString());
            Matcher m = p.matcher(getHostURL());
            if (m.matches()) {
                Logger2.logDebug(LOGTAG, "Match!");
                return getServiceSecured(context);
            } else {
                return getServiceSecured(context);
            }
        } else {
            return getServiceNonSecured(context);
        }
    }

    /**
     * Uses OkHttp's default TLS and hostname checks. Returns the cached service if any variant
     * already built it, including a secured one.
     */
    static public HostService getServiceNonSecured(Context context) {

        if(service == null && restAdapter == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(getHostURL()) // The base API endpoint.
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new ColorTokens(client))
                    .build();
            service = restAdapter.create(HostService.class);
        }

        return service;
    }

    static public String getHostURL() {
        return hostURL;
    }

    /**
     * A new OkHttpClient is built on every call but is used only when the cache is empty;
     * otherwise the earlier service, with its earlier client, is returned.
     */
    static private HostService getServiceSecured(Context context) {

        OkHttpClient client = null;

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

                 // Accept the host only if it is listed among the server certificate's DNS or IP subject alternative names
                 builder.hostnameVerifier(new HostnameVerifier() {

                     @Override
                     public boolean verify(String hostname, SSLSession session) {
                         LinkedList<String> subjectAlternativeNames = new LinkedList<String>();
                         try {
                             Certificate[] peerCertificates = session.getPeerCertificates();
                             if (peerCertificates == null || peerCertificates.length == 0
                                     || !(peerCertificates[0] instanceof java.security.cert.X509Certificate)) {
                                 return false;
                             }
                             java.security.cert.X509Certificate cert =
                                     (java.security.cert.X509Certificate) peerCertificates[0];
                             // Null when the certificate has no SAN extension. Each entry is a
                             // list of an Integer type and a value, where type 2 is a DNS name and
                             // 7 an IP address; only String values are kept.
                             Collection col = cert.getSubjectAlternativeNames();
                             if (col != null) {
                                 for (java.util.Iterator iter = col.iterator(); iter.hasNext(); ) {
                                     java.util.List item = (java.util.List) iter.next();
                                     Integer type = (Integer) item.get(0);
                                     if (type != null && (type == 2 || type == 7) && item.get(1) instanceof String) {
                                         subjectAlternativeNames.add((String) item.get(1));
                                     }
                                 }
                             }
                         } catch (SSLPeerUnverifiedException | CertificateParsingException e) {
                             return false;
                         }
                         Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("SubjectAlternativeNames: ").append(subjectAlternativeNames.toString()).toString());

                         Logger2.logDebug(LOGTAG, "Verifying hostname: " + hostname);

                         // Exact string match: a wildcard SAN entry does not cover a concrete host
                         // name, and an empty SAN list rejects every host. Only the name is
                         // checked here; chain trust is left to the client's default TLS setup.
                         if (subjectAlternativeNames.size() > 0 && subjectAlternativeNames.contains(hostname)) {
                             Logger2.logDebug(LOGTAG, "Verified OK!");
                             return true;
                         } else {
                             Logger2.logDebug(LOGTAG, "Verified KO!");
                             return false;
                         }
                     }
                 });
            client = builder.build();
        } catch (Exception e) {
            // On failure, client stays null and that null is what goes to ColorTokens below.
            Logger2.logError(LOGTAG, "Error while setting TLS 1.2");
            Logger2.logException(LOGTAG, e);
        }

        if(service == null && restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(getHostURL()) // The base API endpoint.
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new ColorTokens(client))
                    .build();
            service = restAdapter.create(HostService.class);
        }

        return service;
    }



    /**
     * Below API 22 this installs the platform default X509 trust manager through Tls2SocketFactory
     * and limits the first connection spec to TLS 1.2 and 1.1; on API 22 and above it keeps OkHttp
     * defaults. It also routes Retrofit log lines to Logger2.
     */
    static private HostService getServiceSecuredTrustedAndroid(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp pairs the socket factory with a single X509TrustManager. Any other result
                // throws here, is caught below, and leaves the builder on its defaults.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                SSLSocketFactory sslSocketFactory = new  Tls2SocketFactory(sslContext.getSocketFactory());

                builder.sslSocketFactory(sslSocketFactory, trustManager);

                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                        .build();

                // Listed in preference order: the TLS 1.2/1.1 modern spec, then the broader
                // compatible TLS spec, then cleartext, which permits plain http URLs.
                List<ConnectionSpec> specs = new ArrayList<ConnectionSpec>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);

            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }


        OkHttpClient client = builder.build();

        if(service == null && restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(getHostURL()) // The base API endpoint.
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new ColorTokens(client))
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String msg) {
                            Logger2.logDebug(LOGTAG, msg);
                        }
                    })
                    .build();
            service = restAdapter.create(HostService.class);
        }

        return service;
    }

    /**
     * Changes only the stored URL; a cached service keeps its old endpoint until clear is called.
     */
    public static void setHostURL(String hostUrl) {
        hostURL = hostUrl;
    }
}
