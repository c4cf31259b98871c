package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2

/**
 * Same fields as CCSOFRequest without default, plus a non-null can.
 */
data class CCSOFRequestWithCAN(
        @field:b_2("cardName")
        var cardName: String,
        @field:b_2("cardNo")
        var cardNo: String,
        @field:b_2("cardType")
        var cardType: String,
        @field:b_2("cvv")
        var cvv: String,
        @field:b_2("expDate")
        var expDate: String,
        @field:b_2("txnAmt")
        var txnAmt: Int,
        @field:b_2("can")
        var can: String
)
