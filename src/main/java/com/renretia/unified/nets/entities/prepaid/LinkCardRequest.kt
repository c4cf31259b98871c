package com.renretia.unified.nets.entities.prepaid

import json.JsonKey

/**
 * All three fields are non-null and sent under these exact JSON keys.
 */
data class LinkCardRequest(@field:JsonKey("expDate") val expDate: String,
                           @field:JsonKey("npcCardNo") val npcCardNo: String,
                           @field:JsonKey("npcCvv") val npcCvv: String)
