/*
 * Gson model of an error body with an error code, a nested ErrorDetail, a list of field errors, an
 * HTTP-style status and a message, plus messageResId, which BaseResponse's secondary constructor
 * fills in locally.
 */
package com.renretia.unified.nets.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
// The entries of "errors" (field, message): without this the element type read as kotlin.Error.
import com.renretia.unified.nets.entities.error.ErrorDetail as Error

@Keep
class ErrorResponse {
    @SerializedName("errorCode")
    var errorCode: Int? = null

    @SerializedName("error")
    var errorDetail: ErrorDetail? = null

    @SerializedName("errors")
    var errorList: ArrayList<Error>? = null

    @SerializedName("status")
    var status: Int? = null

    /**
     * Has no SerializedName annotation, unlike the other fields; BaseResponse's secondary
     * constructor sets it.
     */
    var messageResId: Int? = null

    @SerializedName("message")
    var message: String? = null

    companion object {
        /**
         * Joins each entry's message with newlines and adds no trailing newline, so messages a and
         * b give "a\nb". A null or empty list gives an empty string, and a null message appears as
         * the text null.
         */
        fun errorsAsString(errors: ArrayList<Error>?): String {
            var errorStr = ""
            errors?.let {
                if (it.isNotEmpty()) {
                    it.forEachIndexed { index, error ->
                        val newLine = if (index == it.size - 1)
                            error.message
                        else
                            "${error.message}\n"
                        errorStr += newLine
                    }
                }
            }
            return errorStr
        }
    }
}
