package com.renretia.unified.nets.entities.prepaid

import json.JsonKey

/**
 * Pairs a card's par with its position in the display order.
 */
data class NPCDisplay(
    @field:JsonKey("displayOrder") val displayOrder: Int,
    @field:JsonKey("par") val par: String
)
