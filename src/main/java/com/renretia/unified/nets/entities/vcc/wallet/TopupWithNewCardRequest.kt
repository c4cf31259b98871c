/*
 * Request body for topping up with a new card; Gson writes each field under its annotation key, so
 * topUpAmount goes out as tpuAmt.
 */
package com.renretia.unified.nets.entities.vcc.wallet

import com.google.gson.annotations.SerializedName

data class TopupWithNewCardRequest(
    @SerializedName("cardName") val cardName: String,
    @SerializedName("cardNo") val cardNo: String,
    @SerializedName("cardType") val cardType: String,
    @SerializedName("cvv") val cvv: String,
    @SerializedName("expDate") val expDate: String,
    @SerializedName("tpuAmt") val topUpAmount: Long
) {

}
