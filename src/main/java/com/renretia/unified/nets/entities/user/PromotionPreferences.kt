/*
 * Four promotion flags that Gson maps to JSON booleans of the same names; each is var, so callers
 * can change them in place.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName

data class PromotionPreferences(
    @field:SerializedName("promotionCall") var promotionCall: Boolean,
    @field:SerializedName("promotionEmail") var promotionEmail: Boolean,
    @field:SerializedName("promotionSms") var promotionSms: Boolean,
    @field:SerializedName("promoFlg") var promoFlg: Boolean
)
