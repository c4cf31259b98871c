package com.renretia.unified.nets.entities.user

import json.JsonKey

/**
 * Properties are var, so a parsed instance can be changed in place.
 */
data class PromotionPreferences(
    @field:JsonKey("promotionCall") var promotionCall: Boolean,
    @field:JsonKey("promotionEmail") var promotionEmail: Boolean,
    @field:JsonKey("promotionSms") var promotionSms: Boolean,
    @field:JsonKey("promoFlg") var promoFlg: Boolean
)
