package com.renretia.unified.nets.entities.ciam

import json.JsonKey

/**
 * Every part is nullable, so callers must handle any field being null.
 */
data class Address(
    @JsonKey("country")
    val country: String?,
    @JsonKey("countryCode")
    val countryCode: String?,
    @JsonKey("unit")
    val unit: String?,
    @JsonKey("street")
    val street: String?,
    @JsonKey("block")
    val block: String?,
    @JsonKey("postalCode")
    val postalCode: String?,
    @JsonKey("floor")
    val floor: String?,
    @JsonKey("building")
    val building: String?
)
