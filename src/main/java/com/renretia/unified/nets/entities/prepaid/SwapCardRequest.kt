/*
 * Wraps a list of NPCDisplay entries under the JSON key "npcDisplay" for Gson.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SwapCardRequest(
    @SerializedName("npcDisplay") val npcDisplay: ArrayList<NPCDisplay>
)
