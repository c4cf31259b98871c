/*
 * Wraps a JSON status, message, optional OtpData and optional NextAction, with equality spelled
 * out over all four fields.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class OtpResponse(
    @SerializedName("status") val status: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: OtpData? = null,
    @SerializedName("next_action") val nextAction: NextAction? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpResponse) return false

        if (status != other.status) return false
        if (message != other.message) return false
        if (data != other.data) return false
        if (nextAction != other.nextAction) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields left to right as result * 31 + hash, with null adding 0; status 1 with
        // the rest null gives 1, 31, 961, then 29791.
        var result = status?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (nextAction?.hashCode() ?: 0)
        return result
    }
}
