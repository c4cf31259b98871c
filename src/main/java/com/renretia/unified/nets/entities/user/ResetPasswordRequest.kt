package com.renretia.unified.nets.entities.user

import json.JsonKey

/**
 * Body with a single "email" key; unlike the other request, it is not Parcelable.
 */
data class ResetPasswordRequest(
        @field:JsonKey("email")
        val email: String
)
