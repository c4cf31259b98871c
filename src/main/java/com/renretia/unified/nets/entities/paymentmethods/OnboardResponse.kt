/*
 * Gson-mapped response carrying deposit, top-up and threshold amount limits plus fee details; the
 * JSON keys maxTrsAmt and minTrsAmt fill the threshold-named properties.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

data class OnboardResponse(
    @SerializedName("depositAmt") var depositAmt: Long,
    @SerializedName("maxTpuAmt") var maxTpuAmt: Long,
    @SerializedName("maxTrsAmt") var maxThresholdAmt: Long,
    @SerializedName("minTpuAmt") var minTpuAmt: Long,
    @SerializedName("minTrsAmt") var minThresholdAmt: Long,
    @SerializedName("feesDetails") var feesDetails: List<FeeData>
)
