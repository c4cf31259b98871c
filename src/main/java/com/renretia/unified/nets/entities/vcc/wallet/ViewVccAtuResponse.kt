/*
 * Response body Gson fills from currTpuAmt and defaultCard; defaultCard may be null.
 */
package com.renretia.unified.nets.entities.vcc.wallet

import com.google.gson.annotations.SerializedName

data class ViewVccAtuResponse(
    @SerializedName("currTpuAmt") val currTpuAmt: Long,
    @SerializedName("defaultCard") val defaultCard: String?
) {

}
