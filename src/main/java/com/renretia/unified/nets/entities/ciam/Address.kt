/*
 * Holds an address that Gson reads, with each field keyed by its SerializedName; all eight fields
 * are nullable Strings, so an absent or null JSON key leaves that field null.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("country")
    val country: String?,
    @SerializedName("countryCode")
    val countryCode: String?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("street")
    val street: String?,
    @SerializedName("block")
    val block: String?,
    @SerializedName("postalCode")
    val postalCode: String?,
    @SerializedName("floor")
    val floor: String?,
    @SerializedName("building")
    val building: String?
)
