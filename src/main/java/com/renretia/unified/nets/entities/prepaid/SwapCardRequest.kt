package com.renretia.unified.nets.entities.prepaid

import serialization.JsonKey
import java.util.ArrayList

/**
 * Not Parcelable, unlike its neighbours; npcDisplay is required, never null.
 */
data class SwapCardRequest(
    @JsonKey("npcDisplay") val npcDisplay: ArrayList<NPCDisplay>
)
