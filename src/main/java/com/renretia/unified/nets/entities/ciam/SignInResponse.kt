package com.renretia.unified.nets.entities.ciam

import V6.b_2

data class SignInResponse(
    @b_2("accessToken")
    val accessToken: String?,
    @b_2("expiryTimestamp")
    val expiryTimestamp: Long?,
    @b_2("refreshToken")
    val refreshToken: String?,
    @b_2("userId")
    val userId: String?,
    @b_2("idToken")
    val idToken: String?
) {
    /**
     * Labels differ from the property names and idToken is left out, but data-class equality still
     * compares all five fields.
     */
    override fun toString(): String {
        return "access_token: $accessToken" +
                "\nexpired_time: $expiryTimestamp" +
                "\nrefresh_token: $refreshToken" +
                "\nuserId: $userId"
    }
}
