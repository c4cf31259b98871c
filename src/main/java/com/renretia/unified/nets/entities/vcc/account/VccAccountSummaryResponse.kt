package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import java.util.ArrayList

/**
 * VCC Account Summary Response
 *
 */
data class VccAccountSummaryResponse(
    @SerializedName("balance") val balance: Int,
    @SerializedName("cardType") val cardType: String?,
    @SerializedName("defaultCard") val defaultCard: String?,
    @SerializedName("enabledAtu") val enabledAtu: Boolean,
    @SerializedName("paymentMethod") val paymentMethodCount: Int,
    @SerializedName("vehicles") val vehicles: ArrayList<VccVehicleResponse>?,
)
