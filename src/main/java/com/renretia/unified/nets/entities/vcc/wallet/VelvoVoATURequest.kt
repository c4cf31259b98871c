/*
 * Request body with card, threshold and top-up amounts, plus an optional promoCode that defaults
 * to null.
 */
package com.renretia.unified.nets.entities.vcc.wallet

import com.google.gson.annotations.SerializedName

data class VelvoVoATURequest(
    @SerializedName("cardId") val cardId: Long,
    @SerializedName("thresholdAmount") val thresholdAmount: Long,
    @SerializedName("promoCode") val promoCode: String? = null,
    @SerializedName("topupAmount") val topUpAmount: Long
) {

}
