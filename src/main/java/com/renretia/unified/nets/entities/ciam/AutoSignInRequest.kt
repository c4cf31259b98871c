/*
 * Pairs a customer name with an enrollment ID for Gson serialisation under the keys custName and
 * enrollmentID.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class AutoSignInRequest(
    @SerializedName("custName")
    val custName: String,
    @SerializedName("enrollmentID")
    val enrollmentID: String
)
