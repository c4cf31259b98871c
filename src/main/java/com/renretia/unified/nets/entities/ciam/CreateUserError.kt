/*
 * Create-user error; details is typed Any, so any JSON shape fits.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class CreateUserError(
    @SerializedName("code")
    val code: String?,

    @SerializedName("details")
    val details: Any? = null
)
