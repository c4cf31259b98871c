/*
 * Gson model of a sign-in token response with access, refresh and id tokens, user id and expiry
 * timestamp.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class SignInResponse(
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("expiryTimestamp")
    val expiryTimestamp: Long?,
    @SerializedName("refreshToken")
    val refreshToken: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("idToken")
    val idToken: String?
) {
    /**
     * Joins four fields on separate lines with snake_case labels, labels expiryTimestamp as
     * expired_time, leaves idToken out, and prints null fields as null.
     */
    override fun toString(): String {
        return "access_token: $accessToken" +
                "\nexpired_time: $expiryTimestamp" +
                "\nrefresh_token: $refreshToken" +
                "\nuserId: $userId"
    }
}
