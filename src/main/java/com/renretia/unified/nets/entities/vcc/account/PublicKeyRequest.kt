package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName

/**
 * Public Key Request
 *
 */
data class PublicKeyRequest(
    @SerializedName("key") val key: Boolean
)
