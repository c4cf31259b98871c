package com.quamera.bioauth.model

/**
 * Result of an SDK call (enroll, login, disable): Success with a message (login: the LoginData
 * JSON), Failed with a code ("90001" ... "99999") and a message. onProcess tells that a matched
 * login has started its server calls.
 */
interface BiometricCallBack {
    fun Success(message: String)

    fun Failed(retCode: String, errorMessage: String)

    fun onProcess() {}
}
