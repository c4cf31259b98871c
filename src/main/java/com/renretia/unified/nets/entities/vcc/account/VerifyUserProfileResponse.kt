/*
 * Gson-mapped response carrying a single verified flag from JSON.
 */
package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName

data class VerifyUserProfileResponse (
    @SerializedName("verified") val verified : Boolean
)
