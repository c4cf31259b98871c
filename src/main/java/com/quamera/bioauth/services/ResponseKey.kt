/*
 * Gson response carrying a status, pubMod and pubExpo, srn and kr; every field is nullable, so an
 * absent key reads as null.
 */
package com.quamera.bioauth.services

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class ResponseKey(
    @SerializedName("errorCode")
    val respCode: Int?,
    @SerializedName("message")
    val respDesc: String?,
    @SerializedName("pubMod")
    val mod: String?,
    @SerializedName("pubExpo")
    val exp: String?,
    @SerializedName("srn")
    val srn: String?,
    @SerializedName("kr")
    val token: String?)
