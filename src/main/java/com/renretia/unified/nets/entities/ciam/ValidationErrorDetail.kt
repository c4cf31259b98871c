/*
 * Gson fills one field-and-message pair from JSON; either value may be null.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class ValidationErrorDetail(
    @field:SerializedName("field")
    val field: String?,
    @field:SerializedName("message")
    val message: String?,
)
