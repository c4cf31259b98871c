/*
 * Reply carrying the recovered user ID, null when it is absent.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName

data class VerifyForgetUserIdResponse (
        @SerializedName("userId")
    val userId: String?
) {
}
