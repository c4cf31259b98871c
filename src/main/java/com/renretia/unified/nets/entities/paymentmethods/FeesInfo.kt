/*
 * Holds fee data that Gson reads from JSON. Each of the keys npc, vcc and nfp maps to its own
 * nested object with the same three fields.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

data class FeesInfo(
    @SerializedName("npc")
    var npc: FeeNPC,
    @SerializedName("vcc")
    var vcc: FeeVCC,
    @SerializedName("nfp")
    var nfp: FeeNFP
) {
    /**
     * The three nested classes have the same fields but are distinct types, so a value of one
     * cannot stand in for another.
     */
    data class FeeNPC(
        @SerializedName("fee")
        var fee: Long,
        @SerializedName("info")
        var info: String,
        @SerializedName("waivedCards")
        var waivedCards: String
    )

    data class FeeVCC(
        @SerializedName("fee")
        var fee: Long,
        @SerializedName("info")
        var info: String,
        @SerializedName("waivedCards")
        var waivedCards: String
    )

    data class FeeNFP(
        @SerializedName("fee")
        var fee: Long,
        @SerializedName("info")
        var info: String,
        @SerializedName("waivedCards")
        var waivedCards: String
    )
}
