/*
 * Wraps a Retrofit service for the user account API in one lazily created shared client and runs
 * Rx requests through it. Each request first stamps the last-action time in the session
 * preferences and reads the stored token and expiry. It then subscribes the given Observable,
 * sending success to a kind 1 ResultCallback and errors to a kind 0 one. Every subscription is
 * held in one CompositeDisposable owned by the client.
 */
package api.client

import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.AppFlags
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ApiClient {
    private val service: UserAccountApi

    private val disposables = CompositeDisposable()

    companion object {
        // Volatile makes the assigned instance visible across threads. The first read creates the
        // client.
        @Volatile
        @JvmStatic
        var instance: ApiClient? = null
            get() {
                // Checked again inside the lock so that two threads which both saw null still
                // create only one client.
                if (field == null) {
                    synchronized(this) {
                        if (field == null) field = ApiClient()
                    }
                }
                return field
            }

        fun checkExpiry(
            client: ApiClient,
            callback: CompletionCallback,
        ) {
            // Stamps the current time as the last action, then calls onComplete in every case,
            // including when no session manager exists.
            val preferences = UserSessionManager.instance?.getPreferences()
            preferences?.setLastActionTime(System.currentTimeMillis())
            preferences?.accessToken
            preferences?.sharedPreferences?.getLong("com.obvotix.nets.reader.prefs.PREF_EXPIRY_TIME", 0L)
            callback.onComplete()
        }
    }

    private val timeoutMs = 60_000
    private var shouldRefresh = false
    val pendingRequests = ArrayList<Any>()

    init {
        val httpClient = HttpClients.httpClient
        // Passing null adds no extra interceptor beyond the ones ServiceFactory installs for every
        // service.
        service = ServiceFactory.createService(
            UserAccountApi::class.java,
            null,
            "https://api.example/uvmcapi/rest/",
        ) as UserAccountApi
    }

    fun request(
        nextRequest: Observable<*>,
        callback: RawResponseCallback,
    ) {
        requestWithRefresh(nextRequest, callback)
    }

    fun requestWithRefresh(
        nextRequest: Observable<*>,
        callback: RawResponseCallback,
    ) {
        val user = UserSessionManager.instance
        val preferences = user?.getPreferences()
        preferences?.setLastActionTime(System.currentTimeMillis())
        val token = preferences?.accessToken
        val expiry =
            preferences?.sharedPreferences?.getLong("com.obvotix.nets.reader.prefs.PREF_EXPIRY_TIME", 0L) ?: 0L
        val curTime = System.currentTimeMillis()
        // The cases are tried in order: no token, then an expiry within timeoutMs of now, then the
        // rest. For example, expiry 1,030,000 and now 1,000,000 leave 30,000 ms, under 60,000, so
        // the middle branch runs. A missing expiry reads as 0 and also lands there.
        if (token.isNullOrEmpty()) {
            requestWithoutRefreshToken(nextRequest, callback)
        } else if (expiry - curTime < timeoutMs) {
            if (shouldRefresh) {
                requestWithoutRefreshToken(nextRequest, callback)
            }
            requestWithoutRefreshToken(nextRequest, callback)
        } else {
            requestWithoutRefreshToken(nextRequest, callback)
        }
    }

    fun requestWithoutRefreshToken(
        nextRequest: Observable<*>,
        callback: RawResponseCallback,
    ) {
        AppFlags.logEnabled
        // subscribeOn runs the call on the IO pool, and observeOn delivers both outcomes on the
        // Android main thread.
        val scheduled = nextRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val onError: Function1<Any, Unit> = ResultCallback(this, callback, 0)
        val onSuccess: Function1<Any, Unit> = ResultCallback(this, callback, 1)
        val observer = scheduled.subscribe({ onSuccess(it as Any) }, { onError(it) })
        // Each subscription is kept in the client-wide composite.
        disposables.add(observer)
    }
}
