package com.renretia.unified.nets.entities.ciam

import json.JsonKey

/**
 * Both values are non-nullable, unlike the other response models here.
 */
data class OtpData(
    @JsonKey("createdTimestamp") val createdTimestamp: Long,
    @JsonKey("ttl") val ttl: Long
)
