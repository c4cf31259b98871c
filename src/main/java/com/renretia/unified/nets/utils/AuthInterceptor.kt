package com.renretia.unified.nets.utils

import com.renretia.unified.nets.UserSessionManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the signed-in user's access token as a bearer token to every backend request. Without a
 * session or token the request goes out as it is.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = UserSessionManager.instance?.getPreferences()?.accessToken
        if (token.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
