/*
 * Gson-mapped error payload: an optional code string plus details of any JSON shape.
 */
package com.renretia.unified.nets.entities.error

import com.google.gson.annotations.SerializedName

data class ErrorData(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("details")
    val details: Any? = null
)
