package com.renretia.unified.nets.entities.vcc.account

import V6.b_2
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import java.util.ArrayList

/**
 * VCC Account Summary Response
 *
 */
data class VccAccountSummaryResponse(
    @b_2("balance") val balance: Int,
    @b_2("cardType") val cardType: String?,
    @b_2("defaultCard") val defaultCard: String?,
    @b_2("enabledAtu") val enabledAtu: Boolean,
    @b_2("paymentMethod") val paymentMethodCount: Int,
    @b_2("vehicles") val vehicles: ArrayList<VccVehicleResponse>?,
)
