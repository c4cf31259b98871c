package com.renretia.unified.nets.entities.user

import V6.b_2

/**
 * Eleven channel flags are non-null Booleans. Only userId and promoFlg may be null, so code
 * reading those two must handle absence.
 */
data class UserPreferences(
@b_2("accountEmail")
var accountEmail: Boolean,
@b_2("accountPushNotification")
var accountPushNotification: Boolean,
@b_2("accountSms")
var accountSms: Boolean,
@b_2("promotionCall")
var promotionCall: Boolean,
@b_2("promotionEmail")
var promotionEmail: Boolean,
@b_2("promotionPushNotification")
var promotionPushNotification: Boolean,
@b_2("promotionSms")
var promotionSms: Boolean,
@b_2("systemEmail")
var systemEmail: Boolean,
@b_2("systemInAppPromotionNotification")
var systemInAppPromotionNotification: Boolean,
@b_2("systemPushNotification")
var systemPushNotification: Boolean,
@b_2("systemSms")
var systemSms: Boolean,
@b_2("userId")
var userId: String?,
@b_2("promoFlg")
var promoFlg: Boolean?
) {
}
