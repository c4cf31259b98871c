/*
 * Gson maps these two fields to the otpValue and userId JSON keys.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class OtpValidateRequest(
    @SerializedName("otpValue")
    val otpValue: String,

    @SerializedName("userId")
    val userId: String
)
