package com.renretia.unified.nets.entities.nfp.autopass

import V6.b_2
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds APBaseRequest's five fields plus ref. Both receipt fields default to null, so callers may
 * leave them out.
 */
@Parcelize
data class APBaseReceiptRequest(
    @b_2("token")
    val token: String?,
    @b_2("can")
    val can: String?,
    @b_2("purseData")
    val purseData: String?,
    @b_2("terminalRandom")
    val terminalRandom: String?,
    @b_2("cardChallenge")
    val cardChallenge: String?,
    @b_2("ref")
    val ref: String?,
    @b_2("zeroizeReceipt")
    val zeroizeReceipt: String? = null,
    @b_2("purseDisableReceipt")
    val purseDisableReceipt: String? = null
) : Parcelable
