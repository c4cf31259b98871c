/*
 * Builds a Retrofit service proxy over a newly configured OkHttp client on every call. Both
 * builders use 30 s connect and read timeouts and turn off retry on connection failure. Each
 * copies the interceptors of the shared HttpClients.httpClient, adds an AuthInterceptor, applies
 * SSL pinning under a per-API key, and ends with a logging interceptor. They differ in two ways:
 * createService accepts an optional extra interceptor and returns a typed proxy, while
 * createServiceWithCiam returns Any?.
 */
package api.client

import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.AuthInterceptor
import com.renretia.unified.nets.utils.SslPinningClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Objects
import java.util.concurrent.TimeUnit

object ServiceFactory {
    /**
     * Returns the proxy of the interface passed as serviceType.
     */
    @JvmStatic
    fun <T> createService(
        serviceType: Class<T>,
        interceptor: Interceptor?,
        baseUrl: String,
    ): T {
        val logEnabled = AppFlags.logEnabled
        val builder =
            OkHttpClient
                .Builder()
                .connectTimeout(
                    30000,
                    TimeUnit.MILLISECONDS,
                ).readTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
        // Clearing first means the client ends up with exactly the interceptors added below, in
        // this order.
        builder.interceptors().clear()

        val defaultInterceptors = HttpClients.httpClient.interceptors
        val iterator = defaultInterceptors.iterator()
        while (iterator.hasNext()) {
            builder.addInterceptor(iterator.next())
        }
        // OkHttp runs interceptors in the order they were added, so the copied defaults handle a
        // request before the auth interceptor and any interceptor supplied by the caller.
        builder.addInterceptor(AuthInterceptor())
        interceptor?.let {
            builder.addInterceptor(it)
        }
        // When no pinning client instance exists, this step is skipped and the default TLS setup
        // stays in place.
        SslPinningClient.instance?.createSslContext("uvmc", builder)

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // Level NONE makes the logging interceptor pass traffic through without logging anything.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(httpLoggingInterceptor)

        val retrofitBuilder = Retrofit.Builder()
        // A base URL that has path segments must end in a slash, or Retrofit throws
        // IllegalArgumentException.
        retrofitBuilder.baseUrl(baseUrl)
        val client: OkHttpClient = builder.build()
        client.let {
            Objects.requireNonNull(it, "client == null")
            retrofitBuilder.client(it)
        }
        val factory = GsonConverterFactory.create(Gson())
        retrofitBuilder.addConverterFactory(factory)

        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        // Gson converts bodies, and the RxJava2 adapter lets interface methods return Observable
        // types.
        return retrofitBuilder.build().create(serviceType)
    }

    @JvmStatic
    fun createServiceWithCiam(
        serviceType: Class<*>,
        baseUrl: String,
    ): Any? {
        val builder =
            OkHttpClient
                .Builder()
                .connectTimeout(
                    30000,
                    TimeUnit.MILLISECONDS,
                ).readTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
        builder.interceptors().clear()

        val defaultInterceptors = HttpClients.httpClient.interceptors
        val iterator = defaultInterceptors.iterator()
        while (iterator.hasNext()) {
            builder.addInterceptor(iterator.next())
        }
        builder.addInterceptor(AuthInterceptor())
        SslPinningClient.instance?.createSslContext("ciam", builder)

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(httpLoggingInterceptor)

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(baseUrl)
        val client: OkHttpClient = builder.build()
        client.let {
            Objects.requireNonNull(it, "client == null")
            retrofitBuilder.client(it)
        }
        val factory = GsonConverterFactory.create(Gson())
        retrofitBuilder.addConverterFactory(factory)

        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        return retrofitBuilder.build().create(serviceType)
    }
}
