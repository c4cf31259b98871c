package com.renretia.unified.nets.utils

import api.client.HttpClients
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.URL
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Applies the app's TLS pinning profiles ("uvmc" for the backend, "ciam" for the sign-in pages) to
 * HTTP clients and checks a server against them. A profile without pins uses the platform's trust
 * store only. errorCode keeps the outcome of the last server check: SUCCESS (99) when the
 * connection was trusted, otherwise the kind of failure.
 */
class SslPinningClient(
    private val pinners: Map<String, CertificatePinner> = emptyMap(),
) {
    @Volatile
    var errorCode: Int = 0
        private set

    private val clients = HashMap<String, OkHttpClient>()

    /** Sets the profile's pins on the builder. */
    fun createSslContext(
        profile: String,
        builder: OkHttpClient.Builder,
    ) {
        builder.certificatePinner(pinners[profile] ?: CertificatePinner.DEFAULT)
    }

    /** A new client that checks servers against the profile; the backend's goes where its calls go (HttpClients). */
    fun createClient(profile: String): OkHttpClient {
        val builder = if (profile == "uvmc") HttpClients.httpClient.newBuilder() else OkHttpClient.Builder()
        createSslContext(profile, builder)
        return builder.build()
    }

    /** The client of the profile, built once and then shared. */
    @Synchronized
    fun getClient(profile: String): OkHttpClient = clients.getOrPut(profile) { createClient(profile) }

    /**
     * Connects to the server of url with client (HEAD request) and tells whether its certificate
     * chain passed the client's checks. A missing client fails the check.
     */
    fun validateServer(
        client: OkHttpClient?,
        url: URL,
    ): Boolean {
        if (client == null) {
            errorCode = ERROR_NO_CLIENT
            return false
        }
        val request = Request.Builder().url(url).head().build()
        errorCode =
            try {
                client.newCall(request).execute().close()
                SUCCESS
            } catch (e: SSLPeerUnverifiedException) {
                ERROR_PIN_MISMATCH
            } catch (e: SSLException) {
                ERROR_SSL
            } catch (e: IOException) {
                ERROR_CONNECTION
            }
        return errorCode == SUCCESS
    }

    companion object {
        const val SUCCESS = 99
        const val ERROR_NO_CLIENT = 1
        const val ERROR_PIN_MISMATCH = 2
        const val ERROR_SSL = 3
        const val ERROR_CONNECTION = 4

        /** The app's pinning client; created on first use. */
        @JvmStatic
        val instance: SslPinningClient? by lazy { SslPinningClient() }
    }
}
