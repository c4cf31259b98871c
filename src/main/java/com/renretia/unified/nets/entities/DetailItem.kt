/*
 * Gson-mapped pair of a field name and a message, both nullable and defaulting to null.
 */
package com.renretia.unified.nets.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DetailItem(
        @SerializedName("field") var field: String? = null,
        @SerializedName("message") var message: String? = null
)
