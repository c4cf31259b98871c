/*
 * Gson-mapped entry holding an optional field name and an optional message string.
 */
package com.renretia.unified.nets.entities.error

import com.google.gson.annotations.SerializedName

data class ErrorDetail(
    @SerializedName("field")
    val field: String? = null,
    @SerializedName("message")
    val message: String? = null
)
