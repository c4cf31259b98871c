/*
 * Parcelable Gson request body that repeats the five APBaseRequest fields and adds ref and two
 * optional receipt strings.
 */
package com.renretia.unified.nets.entities.nfp.autopass

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class APBaseReceiptRequest(
    @SerializedName("token")
    val token: String?,
    @SerializedName("can")
    val can: String?,
    @SerializedName("purseData")
    val purseData: String?,
    @SerializedName("terminalRandom")
    val terminalRandom: String?,
    @SerializedName("cardChallenge")
    val cardChallenge: String?,
    @SerializedName("ref")
    val ref: String?,
    @SerializedName("zeroizeReceipt")
    val zeroizeReceipt: String? = null,
    @SerializedName("purseDisableReceipt")
    val purseDisableReceipt: String? = null
) : Parcelable
