package com.renretia.unified.nets.entities.prepaid.topup

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Result of a NETS card top-up. The JSON key "merchantTokenBankFiid" carries the auth code.
 * The top-up amount is not part of the JSON, but it is kept when parcelled.
 */
@Parcelize
data class PrepaidTopupNCResponse(
    @SerializedName("t5253") val t5253: String,
    @SerializedName("responseCode") val responseCode: String,
    @SerializedName("merchantTokenBankFiid") val authCode: String,
    @SerializedName("transactionDate") val transactionDate: String,
    @SerializedName("transactionTime") val transactionTime: String,
    @SerializedName("rrn") val rrn: String,
    @SerializedName("mid") val mid: String,
    @SerializedName("tid") val tid: String,
    @Transient var topUpAmt: Long,
) : Parcelable
