package api.client

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The one shared HTTP client. ServiceFactory copies its interceptors into every service client, so
 * what is set here applies to every backend call.
 */
object HttpClients {
    /**
     * Setting: the backend base URL (scheme, host and port, e.g. "http://127.0.0.1:8080"). When it
     * is set, every request goes to this host instead of the one its caller names; path and query
     * are kept. Unset (the default), requests go to the hosts given in the code. Read from the
     * system property "app.backend.url" at start.
     */
    @JvmStatic
    @Volatile
    var backendUrl: String? = System.getProperty("app.backend.url")

    private val backendHostInterceptor =
        Interceptor { chain ->
            val request = chain.request()
            val target = backendUrl?.toHttpUrlOrNull()
            if (target == null) {
                chain.proceed(request)
            } else {
                val url =
                    request.url
                        .newBuilder()
                        .scheme(target.scheme)
                        .host(target.host)
                        .port(target.port)
                        .build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }

    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(backendHostInterceptor).build()
}
