/*
 * Has the same card fields as CCSOFRequest except the "default" flag, and adds a non-null can
 * string sent under the "can" key; Gson writes each property under its SerializedName key.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

data class CCSOFRequestWithCAN(
        @field:SerializedName("cardName")
        var cardName: String,
        @field:SerializedName("cardNo")
        var cardNo: String,
        @field:SerializedName("cardType")
        var cardType: String,
        @field:SerializedName("cvv")
        var cvv: String,
        @field:SerializedName("expDate")
        var expDate: String,
        @field:SerializedName("txnAmt")
        var txnAmt: Int,
        @field:SerializedName("can")
        var can: String
)
