package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * muid and muuid are JVM-transient and default to null, so serializers that skip transient fields
 * never read or write them.
 */
@Parcelize
data class GMTResponse(
    @b_2("merchantTokenExpiry")
    var merchantTokenExpiry: String,
    @b_2("merchantTokenLast4Fpan")
    var merchantTokenLast4Fpan: String,
    @b_2("merchantTokenBankFiid")
    var merchantTokenBankFiid: String,
    @b_2("ncId")
    var ncId: Long,
    @b_2("responseCode")
    var responseCode: String,
    @Transient
    var muid: String? = null,
    @Transient
    var muuid: String? = null
) : Parcelable
