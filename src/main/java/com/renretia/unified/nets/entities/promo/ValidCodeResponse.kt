/*
 * Validation reply with a Boolean status and an optional message string.
 */
package com.renretia.unified.nets.entities.promo

import com.google.gson.annotations.SerializedName

data class ValidCodeResponse(

    @SerializedName("message")
    val message: String?,

    @SerializedName("status")
    val status: Boolean
)
