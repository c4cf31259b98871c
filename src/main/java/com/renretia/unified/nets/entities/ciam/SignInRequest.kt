/*
 * Gson request body that carries a nullable auth code under authCode.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class SignInRequest(
    @SerializedName("authCode")
    var authCode: String?
)
