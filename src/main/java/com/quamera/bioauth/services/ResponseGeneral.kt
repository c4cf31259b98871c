/*
 * Gson response holding only an error code and a message; any absent JSON key leaves its field
 * null.
 */
package com.quamera.bioauth.services

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
internal data class ResponseGeneral(
    @SerializedName("errorCode")
    val respCode: Int?,
    @SerializedName("message")
    val respDesc: String?
)
