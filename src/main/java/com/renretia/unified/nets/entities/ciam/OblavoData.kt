package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so OblavoData() builds with no arguments.
 */
data class OblavoData(
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("authURL")
    val authURL: String? = null,
    @SerializedName("callbackURL")
    val callbackURL: String? = null
)
