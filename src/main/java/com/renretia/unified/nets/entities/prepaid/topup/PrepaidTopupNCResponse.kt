package com.renretia.unified.nets.entities.prepaid.topup

import V6.b
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Result of a NETS card top-up. The JSON key "merchantTokenBankFiid" carries the auth code.
 * The top-up amount is not part of the JSON, but it is kept when parcelled.
 */
@Parcelize
data class PrepaidTopupNCResponse(
    @b("t5253") val t5253: String,
    @b("responseCode") val responseCode: String,
    @b("merchantTokenBankFiid") val authCode: String,
    @b("transactionDate") val transactionDate: String,
    @b("transactionTime") val transactionTime: String,
    @b("rrn") val rrn: String,
    @b("mid") val mid: String,
    @b("tid") val tid: String,
    @Transient var topUpAmt: Long,
) : Parcelable
