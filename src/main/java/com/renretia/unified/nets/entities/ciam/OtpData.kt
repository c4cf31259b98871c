/*
 * Pairs an OTP creation timestamp with its ttl, read from JSON.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class OtpData(
    @SerializedName("createdTimestamp") val createdTimestamp: Long,
    @SerializedName("ttl") val ttl: Long
)
