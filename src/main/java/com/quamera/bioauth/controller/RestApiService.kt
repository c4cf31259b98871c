/*
 * Wraps four REST endpoint calls (request key, login, acknowledge login, enroll) and turns every
 * result into either a checked response object or an exception. Each instance method runs the same
 * pipeline: call the endpoint, take the body on success or parse the error body as JSON otherwise,
 * then accept the result only when respCode is 0 and any required fields are present. Client-side
 * failures become BioRequestError messages prefixed "90013-", server codes become BioServerError
 * "code-desc", and interrupted I/O becomes SocketTimeoutException. The companion keeps one shared
 * instance created by getOrCreate, and its static wrappers forward to it, throwing
 * NullPointerException until getOrCreate or a direct assignment has set it.
 */
package com.quamera.bioauth.controller

import com.quamera.bioauth.exception.BioRequestError
import com.quamera.bioauth.exception.BioServerError
import com.quamera.bioauth.services.RequestEnrollLogin
import com.quamera.bioauth.services.ResponseGeneral
import com.quamera.bioauth.services.ResponseKey
import com.quamera.bioauth.services.ResponseLogin
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import json.JsonEncoder
import retrofit2.Response

/**
 * The api parameter lets a ready endpoint implementation be passed in; url is only used when api
 * is null and init has to build one.
 */
internal class RestApiService(url: String, var api: ApiEndpoints? = null) {
    /**
     * Prefix passed to logger.log so every message from this class can be grouped.
     */
    private val tag = "ApiService "

    init {
        // Every call below dereferences api with !!, so it depends on api being set here or passed
        // to the constructor.
        if (api == null) {
            api = ApiClientFactory.createService(ApiEndpoints::class.java, url)
        }
    }

    /**
     * Sends auth as a Bearer header and returns the ResponseKey only when respCode is 0 and srn,
     * mod, exp and token are all non-null.
     */
    suspend fun callRequestKey(auth: String): ResponseKey {
        logger.log(tag, "Call RequestKey")
        val asyncCall: Response<ResponseKey> =
            try {
                api!!.requestKey("Bearer $auth")
            } catch (e: Exception) {
                logger.log(tag, "Call exception")
                // A handshake failure is rethrown as is, not wrapped into a BioRequestError, so
                // the caller receives the original SSL exception type.
                if (e is SSLHandshakeException) {
                    throw e
                }
                logger.log(tag, "Call exception1")
                if (e is BioRequestError || e is BioServerError) {
                    throw e
                } else {
                    e.printStackTrace()
                    // InterruptedIOException also covers SocketTimeoutException, so any
                    // interrupted or timed-out call surfaces as a new
                    // SocketTimeoutException("Timeout"); any other failure becomes "90013-"
                    // followed by the exception's toString.
                    if (e is InterruptedIOException)
                        throw SocketTimeoutException("Timeout")
                    throw BioRequestError("90013-$e")
                }
            }

        // Repeats the same classification as the call step over parsing and checking; since the
        // inner code throws only BioRequestError or BioServerError, those pass straight through
        // unchanged.
        try {
            val response =
                try {
                    // A 401 fails at once; any other non-2xx status has its error body parsed as
                    // ResponseKey, so the server's respCode and respDesc still decide the outcome
                    // below, e.g. a 500 whose body has respCode 5 and respDesc "Busy" ends as
                    // BioServerError "5-Busy".
                    if (!asyncCall.raw().isSuccessful) {
                        if (asyncCall.raw().code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            throw BioRequestError("90013-Authentication Failed")
                        }
                        asyncCall.errorBody()?.let {
                            JsonEncoder().fromJson(ResponseKey::class.java, it.string())
                        }
                            ?: throw BioRequestError("90013-Missing Response")

                    } else {
                        logger.log(tag, "Response Obj $asyncCall")
                        (asyncCall.body())
                            ?: throw BioRequestError("90013-Missing Response")
                    }
                } catch (e: Exception) {
                    // Anything other than BioRequestError here, such as a JSON parse failure, is
                    // rewrapped using only its message; a null message produces "90013-null".
                    if (e is BioRequestError) {
                        throw e
                    } else {
                        logger.log(tag, "Exception $e")
                        throw BioRequestError("90013-" + e.message.toString())
                    }
                }

            // A missing respCode counts as a missing response; any code other than 0 becomes
            // BioServerError with respDesc defaulting to "Error", e.g. code 7 without a
            // description gives "7-Error".
            if (response.respCode == null) {
                throw BioRequestError("90013-Missing Response")
            } else if (response.respCode != null &&
                response.respCode == 0
            ) {
                if (response.srn == null ||
                    response.mod == null ||
                    response.exp == null ||
                    response.token == null
                ) {
                    throw BioRequestError("90013-Missing Response")
                }
                return response
            } else {
                logger.log(
                    tag,
                    "Exception - Come here ${response.respCode}-" + "${response.respDesc ?: "Error"}"
                )
                throw BioServerError("${response.respCode}-${response.respDesc ?: "Error"}")
            }
        } catch(e: Exception) {
            logger.log(tag, "Call exception")
            if (e is SSLHandshakeException) {
                throw e
            }
            logger.log(tag, "Call exception1")
            if (e is BioRequestError || e is BioServerError) {
                throw e
            } else {
                e.printStackTrace()
                if (e is InterruptedIOException)
                    throw SocketTimeoutException("Timeout")
                throw BioRequestError("90013-$e")
            }
        }
    }

    /**
     * Posts srn with Base64 copies of keyPair.data, keyPair.crn and strData and no Bearer header;
     * success needs respCode 0 plus srn and accesstoken.
     */
    suspend fun callLogin(
        srn: String,
        keyPair: AuthKeyPair,
        strData: ByteArray,
        loginType: Int
    ): ResponseLogin {
        logger.log(tag, "Call Login")
        val asyncCall: Response<ResponseLogin> =
            try {
                // Building the request inside the try means an encoding failure is classified the
                // same way as a network failure.
                val reqData = RequestEnrollLogin(
                    srn,
                    ByteUtils.toBase64String(keyPair.data),
                    ByteUtils.toBase64String(keyPair.crn),
                    ByteUtils.toBase64String(strData)
                )
                api!!.login(reqData)
            } catch (e: Exception) {
                // This call step has no SSLHandshakeException branch, so a handshake failure here
                // ends up wrapped as a BioRequestError "90013-...".
                if (e is BioRequestError || e is BioServerError) {
                    throw e
                } else {
                    e.printStackTrace()
                    if (e is InterruptedIOException)
                        throw SocketTimeoutException("Timeout")
                    throw BioRequestError("90013-${e}")
                }
            }
            val response =
                try {
                if (!asyncCall.raw().isSuccessful) {
                    if (asyncCall.raw().code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        throw BioRequestError("90013-Authentication Failed")
                    }
                    asyncCall.errorBody()?.let {
                        JsonEncoder().fromJson(ResponseLogin::class.java, it.string())
                    }
                        ?: throw BioRequestError("90013-Missing Response")

                } else {
                    logger.log(tag, "Response Obj $asyncCall")
                    (asyncCall.body())
                        ?: throw BioRequestError("90013-Missing Response")
                }
            } catch (e: Exception) {

                if (e is BioRequestError) {
                    throw e
                } else {
                    logger.log(tag, "Exception $e")
                    throw BioRequestError("90013-" + e.message.toString())
                }
            }
            // With any loginType other than 0, code 99991 falls through to the final branch and
            // becomes BioServerError "99991-desc".
            if (response.respCode == null) {
                throw BioRequestError("90013-Missing Response")
            } else if (loginType == 0 &&
                response.respCode != null &&
                response.respCode == 99991
            ) {
                // For login type 0, response code 99991 is handed back to the caller instead of failing
                return response
            } else if (
                response.respCode != null &&
                response.respCode == 0
            ) {
                if (response.srn == null ||
                    response.accesstoken == null
                ) {
                    throw BioRequestError("90013-Missing Response")
                }
                return response
            } else {
                throw BioServerError("${response.respCode}-${response.respDesc ?: "Error"}")
            }

    }

    /**
     * Sends auth as a Bearer header; unlike key request and login, success here checks only that
     * respCode is 0, with no field checks.
     */
    suspend fun callAckLogin(auth: String): ResponseGeneral {
        logger.log(tag, "Call Ack Login")
        val asyncCall: Response<ResponseGeneral> =
            try {
                api!!.ackLogin("Bearer $auth")
            } catch (e: Exception) {
                if (e is BioRequestError || e is BioServerError) {
                    throw e
                } else {
                    e.printStackTrace()
                    if (e is InterruptedIOException)
                        throw SocketTimeoutException("Timeout")
                    throw BioRequestError("90013-${e}")
                }
            }
        val response =
            try {
                if (!asyncCall.raw().isSuccessful) {
                    if (asyncCall.raw().code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        throw BioRequestError("90013-Authentication Failed")
                    }
                    asyncCall.errorBody()?.let {
                        // return@let hands the parsed object back from the lambda, so a null error
                        // body falls to the elvis and throws.
                        return@let JsonEncoder().fromJson(ResponseGeneral::class.java, it.string())
                    }
                            ?: throw BioRequestError("90013-Missing Response")
                } else {
                    logger.log(tag, "Response Obj $asyncCall")
                   (asyncCall.body())
                            ?: throw BioRequestError("90013-Missing Response")
                }
            } catch (e: Exception) {

                if (e is BioRequestError) {
                    throw e
                } else {
                    logger.log(tag, "Exception $e")
                    throw BioRequestError("90013-" + e.message.toString())
                }
            }

            if (response.respCode == null) {
                throw BioRequestError("90013-Missing Response")
            } else if (response.respCode != null &&
                response.respCode == 0
            ) {
                return response
            } else {
                throw BioServerError("${response.respCode}-${response.respDesc ?: "Error"}")
            }
    }

    /**
     * Sends deviceId as the Bearer value and a RequestEnrollLogin whose fourth field is null,
     * since enrollment carries only srn and the key pair encodings.
     */
    suspend fun callEnroll(
        deviceId: String,
        srn: String,
        keyPair: AuthKeyPair
    ): ResponseGeneral {
        logger.log(tag, "Call Enroll")
        val asyncCall: Response<ResponseGeneral> =
            try {
                val reqData = RequestEnrollLogin(
                    srn,
                    ByteUtils.toBase64String(keyPair.data),
                    ByteUtils.toBase64String(keyPair.crn),
                    null
                )
                api!!.enroll("Bearer $deviceId", reqData)
            } catch (e: Exception) {
                if (e is BioRequestError || e is BioServerError) {
                    throw e
                } else {
                    e.printStackTrace()
                    if (e is InterruptedIOException)
                        throw SocketTimeoutException("Timeout")
                    throw BioRequestError("90013-${e}")
                }
            }
        val response =
            try {
                if (!asyncCall.raw().isSuccessful) {
                    if (asyncCall.raw().code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        throw BioRequestError("90013-Authentication Failed")
                    }
                    asyncCall.errorBody()?.let {
                        return@let JsonEncoder().fromJson(ResponseGeneral::class.java, it.string())
                    }
                        ?: throw BioRequestError("90013-Missing Response")
                } else {
                    logger.log(tag, "Response Obj $asyncCall")
                    (asyncCall.body())
                        ?: throw BioRequestError("90013-Missing Response")
                }
            } catch (e: Exception) {
                if (e is BioRequestError) {
                    throw e
                } else {
                    logger.log(tag, "Exception $e")
                    throw BioRequestError("90013-" + e.message.toString())
                }
            }
            // As with acknowledge login, only respCode 0 is required; the returned object's other
            // fields are not checked.
            if (response.respCode == null) {
                throw BioRequestError("90013-Missing Response")
            } else if (response.respCode != null &&
                response.respCode == 0
            ) {
                return response
            } else {
                throw BioServerError("${response.respCode}-${response.respDesc ?: "Error"}")
            }
    }

    companion object {
        /**
         * Shared instance used by the static wrappers; it is a public var, so it can also be
         * replaced or cleared directly.
         */
        var instance: RestApiService? = null

        /**
         * The instance methods return non-null types, so the elvis throws only when no instance
         * has been set.
         */
        suspend fun callRequestKey(auth: String): ResponseKey {
            return instance?.callRequestKey(auth) ?: throw NullPointerException("API Not Initialized")
        }

        /**
         * Forwards loginType unchanged, so the 99991 pass-through for type 0 applies here too.
         */
        suspend fun callLogin(
            srn: String,
            keyPair: AuthKeyPair,
            strData: ByteArray,
            loginType: Int
        ): ResponseLogin {
            return instance?.callLogin(srn, keyPair, strData, loginType) ?: throw NullPointerException("API Not Initialized")
        }

        suspend fun callAckLogin(auth: String): ResponseGeneral {
            return instance?.callAckLogin(auth) ?: throw NullPointerException("API Not Initialized")
        }

        suspend fun callEnroll(
            deviceId: String,
            srn: String,
            keyPair: AuthKeyPair
        ): ResponseGeneral {
            return instance?.callEnroll(deviceId, srn, keyPair) ?: throw NullPointerException("API Not Initialized")
        }

        /**
         * Once an instance exists it is returned as is and the url argument is ignored, so the
         * first url passed here stays in use until instance is reassigned.
         */
        fun getOrCreate(url: String): RestApiService {
            instance?.let {
                return it
            }

            val newInstance = RestApiService(url)
            instance = newInstance
            return newInstance
        }
    }
}
