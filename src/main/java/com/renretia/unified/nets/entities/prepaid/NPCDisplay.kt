/*
 * Pairs a par with its display order, mapped from JSON by Gson.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

data class NPCDisplay(
    @field:SerializedName("displayOrder") val displayOrder: Int,
    @field:SerializedName("par") val par: String
)
