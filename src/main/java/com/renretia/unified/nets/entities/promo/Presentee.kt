/*
 * One presentee as parsed from JSON: a Long admDate and a nullable user.
 */
package com.renretia.unified.nets.entities.promo

import com.google.gson.annotations.SerializedName

data class Presentee(

    @SerializedName("admDate")
    val admDate: Long,

    @SerializedName("user")
    val user: String?
)
