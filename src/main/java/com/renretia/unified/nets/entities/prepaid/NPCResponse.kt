/*
 * Holds one card entry that Gson maps from the JSON keys named in each annotation. Every
 * constructor property is read-only except cardFaceId, and expanding is kept apart from the JSON
 * keys.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

data class NPCResponse(

		@SerializedName("balance") val balance: Int,

		@SerializedName("cardDisplayId") val cardDisplayId: String,

		@SerializedName("cardFaceId") var cardFaceId: Int,

		@SerializedName("cardNickName") val cardNickName: String,

		@SerializedName("dayAvailableLimit") val dayAvailableLimit: Long,

		@SerializedName("displayOrder") val displayOrder: Int,

		@SerializedName("limitEnabled") val limitEnabled: Boolean,

		@SerializedName("maskedNPC") val maskedNPC: String,

		@SerializedName("par") val par: String,

		@SerializedName("sofCardId") val sofCardId: Int,

		@SerializedName("transitStatus") val transitStatus: String,

		@SerializedName("walletStatus") val walletStatus: String
){
    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it, and a
     * copy starts with false.
     */
    var expanding: Boolean = false
}
