package com.renretia.unified.nets.entities.prepaid

import V6.b_2

/**
 * cardName is read from the key cardNickName; only balance and walletStatus can change after
 * construction.
 */
data class NpcCardInfo(
	@b_2("balance") var balance: Long?,
	@b_2("walletStatus") var walletStatus: String?,
	@b_2("transitStatus") val transitStatus: String?,
	@b_2("cardNickName") val cardName: String?,
	@b_2("maskedNPC") val maskedNPC: String?
)
