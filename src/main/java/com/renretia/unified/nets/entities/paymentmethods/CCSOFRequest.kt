package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2

/**
 * All fields are non-null; unlike CCSOFRequestWithCAN, this carries a default flag and no can.
 */
data class CCSOFRequest(
        @field:b_2("cardName")
        var cardName: String,
        @field:b_2("cardNo")
        var cardNo: String,
        @field:b_2("cardType")
        var cardType: String,
        @field:b_2("cvv")
        var cvv: String,
        @field:b_2("default")
        var default: Boolean,
        @field:b_2("expDate")
        var expDate: String,
        @field:b_2("txnAmt")
        var txnAmt: Int
)
