package com.renretia.unified.nets.entities.ciam

/**
 * Unlike neighbouring entities, these fields carry no SerializedName annotations.
 */
data class NorvoNo(
    val name: String,
    val type: String,
)
