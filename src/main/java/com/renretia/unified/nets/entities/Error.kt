package com.renretia.unified.nets.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One entry of an error reply's "errors" list (ErrorResponse.errorList); errorsAsString joins their
 * messages. Without this class the list's element type read as kotlin.Error (a Throwable), which
 * the JSON library cannot fill.
 */
@Keep
data class Error(
    @SerializedName("message")
    val message: String?,
)
