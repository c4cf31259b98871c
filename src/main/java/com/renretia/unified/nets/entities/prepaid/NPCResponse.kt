package com.renretia.unified.nets.entities.prepaid

import V6.b_2

/**
 * expanding is declared in the body, so data-class equals, hashCode, toString and copy ignore it;
 * a copy starts false.
 */
data class NPCResponse(

		@b_2("balance") val balance: Int,

		@b_2("cardDisplayId") val cardDisplayId: String,

		@b_2("cardFaceId") var cardFaceId: Int,

		@b_2("cardNickName") val cardNickName: String,

		@b_2("dayAvailableLimit") val dayAvailableLimit: Long,

		@b_2("displayOrder") val displayOrder: Int,

		@b_2("limitEnabled") val limitEnabled: Boolean,

		@b_2("maskedNPC") val maskedNPC: String,

		@b_2("par") val par: String,

		@b_2("sofCardId") val sofCardId: Int,

		@b_2("transitStatus") val transitStatus: String,

		@b_2("walletStatus") val walletStatus: String
){
    var expanding: Boolean = false
}
