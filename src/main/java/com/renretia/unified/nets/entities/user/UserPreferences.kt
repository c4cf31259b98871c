/*
 * Holds a user's notification and contact settings as on/off flags per channel (email, push, SMS,
 * call, in-app) for account, promotion and system messages, mapped to and from JSON by Gson.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName

/**
 * Every property is var, so settings can be changed in place before the object is sent back; only
 * userId and promoFlg may be null.
 */
data class UserPreferences(
@SerializedName("accountEmail")
var accountEmail: Boolean,
@SerializedName("accountPushNotification")
var accountPushNotification: Boolean,
@SerializedName("accountSms")
var accountSms: Boolean,
@SerializedName("promotionCall")
var promotionCall: Boolean,
@SerializedName("promotionEmail")
var promotionEmail: Boolean,
@SerializedName("promotionPushNotification")
var promotionPushNotification: Boolean,
@SerializedName("promotionSms")
var promotionSms: Boolean,
@SerializedName("systemEmail")
var systemEmail: Boolean,
@SerializedName("systemInAppPromotionNotification")
var systemInAppPromotionNotification: Boolean,
@SerializedName("systemPushNotification")
var systemPushNotification: Boolean,
@SerializedName("systemSms")
var systemSms: Boolean,
@SerializedName("userId")
var userId: String?,
@SerializedName("promoFlg")
var promoFlg: Boolean?
) {
}
