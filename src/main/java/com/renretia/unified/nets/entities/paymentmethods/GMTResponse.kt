/*
 * Holds a token response that Gson parses, and can be passed as a Parcelable.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class GMTResponse(
    @SerializedName("merchantTokenExpiry")
    var merchantTokenExpiry: String,
    @SerializedName("merchantTokenLast4Fpan")
    var merchantTokenLast4Fpan: String,
    @SerializedName("merchantTokenBankFiid")
    var merchantTokenBankFiid: String,
    @SerializedName("ncId")
    var ncId: Long,
    @SerializedName("responseCode")
    var responseCode: String,
    @Transient
    var muid: String? = null,
    @Transient
    var muuid: String? = null
) : Parcelable
