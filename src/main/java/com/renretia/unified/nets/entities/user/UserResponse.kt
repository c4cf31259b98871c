/*
 * Unwraps the user object from a JSON "data" envelope; data is null when it is missing.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName

data class UserResponse(
        @SerializedName("data")
        val data: User?
) {
}
