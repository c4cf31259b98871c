/*
 * Request body that Gson serializes with the card name, number, type, cvv, expiry date, amount and
 * a "default" flag; every property is mutable and non-null, and txnAmt is an Int.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

data class CCSOFRequest(
        @field:SerializedName("cardName")
        var cardName: String,
        @field:SerializedName("cardNo")
        var cardNo: String,
        @field:SerializedName("cardType")
        var cardType: String,
        @field:SerializedName("cvv")
        var cvv: String,
        @field:SerializedName("default")
        var default: Boolean,
        @field:SerializedName("expDate")
        var expDate: String,
        @field:SerializedName("txnAmt")
        var txnAmt: Int
)
