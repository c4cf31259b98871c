/*
 * Gson turns these private fields into JSON; userId is required, otpMode may be null.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class VerifyAccountSendRequest(
    @field:SerializedName("otpMode")
    private val otpMode: String?,
    @field:SerializedName("userId")
    private val userId: String,
)
