/*
 * Wraps the nullable viewPromo flag; a missing field gives null rather than false.
 */
package com.renretia.unified.nets.entities.promo

import com.google.gson.annotations.SerializedName

data class PromoAvailabilityResponse(

    @SerializedName("viewPromo")
    val shouldViewPromo: Boolean?
)
