/*
 * Gson-mapped card summary. Property cardName reads the JSON key cardNickName, and balance and
 * walletStatus can be reassigned after parsing.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

data class NpcCardInfo(
	@SerializedName("balance") var balance: Long?,
	@SerializedName("walletStatus") var walletStatus: String?,
	@SerializedName("transitStatus") val transitStatus: String?,
	@SerializedName("cardNickName") val cardName: String?,
	@SerializedName("maskedNPC") val maskedNPC: String?
)
