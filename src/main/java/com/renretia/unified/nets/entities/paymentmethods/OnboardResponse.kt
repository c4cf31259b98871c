package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2

data class OnboardResponse(
    @b_2("depositAmt") var depositAmt: Long,
    @b_2("maxTpuAmt") var maxTpuAmt: Long,
    @b_2("maxTrsAmt") var maxThresholdAmt: Long,
    @b_2("minTpuAmt") var minTpuAmt: Long,
    @b_2("minTrsAmt") var minThresholdAmt: Long,
    @b_2("feesDetails") var feesDetails: List<FeeData>
)
