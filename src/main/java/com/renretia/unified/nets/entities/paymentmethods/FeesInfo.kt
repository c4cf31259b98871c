package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2

/**
 * The three fee blocks share the same fields but are separate types, so one cannot be passed where
 * another is expected.
 */
data class FeesInfo(
    @b_2("npc")
    var npc: FeeNPC,
    @b_2("vcc")
    var vcc: FeeVCC,
    @b_2("nfp")
    var nfp: FeeNFP
) {
    /**
     * Every field is non-null, so each fee block must carry all three values.
     */
    data class FeeNPC(
        @b_2("fee")
        var fee: Long,
        @b_2("info")
        var info: String,
        @b_2("waivedCards")
        var waivedCards: String
    )

    data class FeeVCC(
        @b_2("fee")
        var fee: Long,
        @b_2("info")
        var info: String,
        @b_2("waivedCards")
        var waivedCards: String
    )

    data class FeeNFP(
        @b_2("fee")
        var fee: Long,
        @b_2("info")
        var info: String,
        @b_2("waivedCards")
        var waivedCards: String
    )
}
