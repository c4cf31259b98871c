/*
 * Carries four nullable request fields that Gson maps by their JSON keys. Parcelize lets the
 * request pass between Android components.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class GMTRequest(
    @SerializedName("t0102")
    var t0102: String?,
    @SerializedName("muid")
    var muid: String?,
    @SerializedName("muuid")
    var muuid: String?,
    @SerializedName("ncId")
    var ncId: Long?
) : Parcelable
