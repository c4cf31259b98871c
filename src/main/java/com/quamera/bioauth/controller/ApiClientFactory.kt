/*
 * Builds Retrofit service proxies that share one OkHttpClient, which is created once when this
 * object is first used. The client starts from HttpClients.httpClient's builder and adds a logging
 * interceptor. In debug builds it also installs a hostname verifier and a trust manager, each of
 * which forwards every check to the platform default. createService goes through buildRetrofit on
 * each call, so every service gets a fresh Retrofit with a Gson converter but the same underlying
 * client.
 */
package com.quamera.bioauth.controller

import api.client.HttpClients
import com.google.gson.Gson
import com.quamera.bioauth.BuildConfig
import com.quamera.bioauth.NetsBioSdk
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.cert.X509Certificate
import java.util.Objects
import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Factory for generating various clients
 */
object ApiClientFactory {

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BODY logs full request and response headers and bodies; NONE logs nothing. The choice is
        // made once, when the object is initialised.
        level = if (NetsBioSdk.isDebuggable()) HttpLoggingInterceptor.Level.BODY
        else HttpLoggingInterceptor.Level.NONE
    }

    private val client: OkHttpClient = run {

        // From the app's shared client, so its backend setting (HttpClients.backendUrl) applies here too.
        val builder = HttpClients.httpClient.newBuilder().addInterceptor(loggingInterceptor)

        // Each replacement below hands its decision to the platform default, so a handshake
        // succeeds or fails by the default rules, with this client's own objects in the chain.
        if (BuildConfig.DEBUG) {

            builder.hostnameVerifier(TrustAllHostnameVerifier)

            // Passing a null KeyStore makes the factory load the system's default trusted
            // certificates; first() throws NoSuchElementException if no X509TrustManager comes
            // back.
            val defaultTrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    .apply { init(null as KeyStore?) }
                    .trustManagers.filterIsInstance<X509TrustManager>().first()

            val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
                override fun checkClientTrusted(
                        chain: Array<X509Certificate>, authType: String
                ) { defaultTrustManager.checkClientTrusted(chain, authType) }

                override fun checkServerTrusted(
                        chain: Array<X509Certificate>, authType: String
                ) { defaultTrustManager.checkServerTrusted(chain, authType) }

                override fun getAcceptedIssuers(): Array<X509Certificate> {
                    return defaultTrustManager.acceptedIssuers
                }
            })

            // Install the trust manager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, java.security.SecureRandom())
            // Create an ssl socket factory with our trust manager
            val sslSocketFactory = sslContext.socketFactory
            // OkHttp needs the trust manager that backs the socket factory; index 0 is the only
            // element of the array built above.
            builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)

        }

        builder.build()
    }

    /**
     * Retrofit's baseUrl throws IllegalArgumentException for a URL it cannot parse or whose path
     * does not end in "/", so url must meet both conditions.
     */
    fun buildRetrofit(url: String): Retrofit {
        return Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(Objects.requireNonNull(client, "client == null"))
                .build()
    }

    fun <T> createService(service: Class<T>, url: String): T {
        return buildRetrofit(url).create(service)
    }

    /**
     * Returns exactly what HttpsURLConnection's default verifier decides for the same hostname and
     * session.
     */
    object TrustAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean =
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

}
