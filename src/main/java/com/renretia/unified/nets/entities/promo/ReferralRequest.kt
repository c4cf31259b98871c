/*
 * Body holding one referral code, serialized by Gson as referralCode.
 */
package com.renretia.unified.nets.entities.promo

import com.google.gson.annotations.SerializedName

data class ReferralRequest(

    @SerializedName("referralCode")
    val referralCode: String
)
