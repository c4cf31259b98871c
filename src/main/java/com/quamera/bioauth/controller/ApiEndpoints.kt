/*
 * Declares the biometric backend's four POST calls as Retrofit suspend functions. Each returns the
 * raw Response, so callers must check the HTTP status themselves.
 */
package com.quamera.bioauth.controller

import com.quamera.bioauth.services.RequestEnrollLogin
import com.quamera.bioauth.services.ResponseGeneral
import com.quamera.bioauth.services.ResponseKey
import com.quamera.bioauth.services.ResponseLogin
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The biometric backend (base URL from NetsBioSdk.init). */
internal interface ApiEndpoints {
    /**
     * requestKey, enroll and ackLogin pass the caller's token in the Authorization header.
     */
    @POST("biometric/requestKey")
    suspend fun requestKey(@Header("Authorization") auth: String): Response<ResponseKey>

    @POST("biometric/enroll")
    suspend fun enroll(@Header("Authorization") auth: String, @Body request: RequestEnrollLogin): Response<ResponseGeneral>

    /**
     * Unlike the other three calls, login sends no Authorization header; all of its data is in the
     * body.
     */
    @POST("biometric/login")
    suspend fun login(@Body request: RequestEnrollLogin): Response<ResponseLogin>

    @POST("biometric/ackLogin")
    suspend fun ackLogin(@Header("Authorization") auth: String): Response<ResponseGeneral>
}
