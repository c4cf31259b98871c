/*
 * Holds a single email address that Gson maps to the JSON key "email".
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
        @field:SerializedName("email")
        val email: String
)
