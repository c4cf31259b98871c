package com.renretia.unified.nets.entities.vcc.wallet

import com.google.gson.annotations.SerializedName

/**
 * The annotation values are the wire keys. cardId is Int here but Long in VelvoVoATURequest.
 */
data class TopUpRequest(
    @SerializedName("cardId") val cardId: Int,
    @SerializedName("topupAmount") val topUpAmount: Long
) {
}
