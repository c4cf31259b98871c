package api.client

import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.AppFlags

class ApiClient {
    private val service: UserAccountApi

    private val disposables = ci.a_2(0)

    companion object {
        // Volatile makes the assigned instance visible across threads. Callers using instance?. do
        // nothing while it is unset.
        @Volatile
        var instance: ApiClient? = null

        // Only records the action time and always calls onComplete; the token and expiry reads
        // have no effect.
        fun checkExpiry(
            client: ApiClient,
            callback: RefreshCallback,
        ) {
            val preferences = UserSessionManager.instance?.preferences
            preferences?.setLastActionTime(System.currentTimeMillis())
            preferences?.accessToken
            preferences?.sharedPreferences?.getLong("com.obvotix.nets.reader.prefs.PREF_EXPIRY_TIME", 0L)
            callback.onComplete()
        }
    }

    /**
     * One minute, in milliseconds.
     */
    private val timeoutMs = 60_000
    private var shouldRefresh = false
    private val pendingRequests = ArrayList<Any>()

    init {
        val httpClient = HttpClients.httpClient
        service = ServiceFactory.createService(
            UserAccountApi::class.java,
            null,
            "https://api.example/uvmcapi/rest/",
        ) as UserAccountApi
    }

    fun request(
        nextRequest: ai.k_2,
        callback: ResultCallback2,
    ) {
        requestWithRefresh(nextRequest, callback)
    }

    fun requestWithRefresh(
        nextRequest: ai.k_2,
        callback: ResultCallback2,
    ) {
        val user = UserSessionManager.instance
        val preferences = user?.preferences
        preferences?.setLastActionTime(System.currentTimeMillis())
        val token = preferences?.accessToken
        // A missing expiry reads as 0, so expiry - curTime is negative and the near-expiry branch
        // is taken.
        val expiry =
            preferences?.sharedPreferences?.getLong("com.obvotix.nets.reader.prefs.PREF_EXPIRY_TIME", 0L) ?: 0L
        val curTime = System.currentTimeMillis()
        // Every branch ends in requestWithoutRefreshToken. shouldRefresh starts false and is never
        // set in this class.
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
        nextRequest: ai.k_2,
        callback: ResultCallback2,
    ) {
        AppFlags.logEnabled
        val scheduled = nextRequest.g(wi.f_2.b).d(bi.b_2.a())
        val onError: Function1<Any, Unit> = ResultCallback(this, callback, 0)
        val onSuccess: Function1<Any, Unit> = ResultCallback(this, callback, 1)
        // Handlers equal to the library stubs are replaced by its default consumers
        val successConsumer: ei.c_2 = if (onSuccess !== vi.a_2.f) vi.b_2(onSuccess, 0) else gi.a_2.d
        val errorConsumer: ei.c_2 = if (onError === vi.a_2.e) gi.a_2.e else vi.b_2(onError, 0)
        val observer = ii.c_2(successConsumer, errorConsumer, gi.a_2.c)
        scheduled.e(observer)
        // The observer is kept in disposables so the subscription can be disposed along with the
        // others.
        disposables.a(observer)
    }
}
