/*
 * Gson model of a nested error with a code, a single detail text and a list of per-field items,
 * exposed through detailMessage.
 */
package com.renretia.unified.nets.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ErrorDetail(
        @SerializedName("code") var code: String? = null,
        @SerializedName("detail") var detail: String? = null,
        @SerializedName("details") var details: List<DetailItem>? = null,
) {
    /**
     * Returns the first item's message when it is non-null; otherwise, including when details is
     * null or empty, falls back to detail.
     */
    val detailMessage: String?
        get() {
            this.details?.let {
                it.firstOrNull()?.message?.let { message ->
                    return message
                }
            }
            return this.detail
        }
}
