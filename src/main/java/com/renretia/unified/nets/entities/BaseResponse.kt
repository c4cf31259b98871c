/*
 * Pairs an optional payload of type T with an ErrorResponse; the secondary constructor builds that
 * error from a code, a message and a string resource id.
 */
package com.renretia.unified.nets.entities

import androidx.annotation.Keep

@Keep
class BaseResponse<T>(error: ErrorResponse) {

    var errorResponse: ErrorResponse = error

    @Keep
    var data: T? = null

    constructor(code: Int, errorMsg: String?, strResId: Int?) : this(ErrorResponse()) {
        errorResponse.errorCode = code
        // A null or zero resource id falls back to a fixed default resource id.
        errorResponse.messageResId = if (strResId == null || strResId == 0) 2131820876 else strResId
        errorResponse.message = errorMsg
    }
}
