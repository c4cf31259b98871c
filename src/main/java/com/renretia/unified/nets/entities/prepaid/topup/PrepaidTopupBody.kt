package com.renretia.unified.nets.entities.prepaid.topup

import V6.b_2

/**
 * topupType is "N" unless set; the card number and CVV default to null.
 */
data class PrepaidTopupBody (
	@field:b_2("par")
	val par: String?,
	@field:b_2("sofCardId")
	val sofCardId: Long,
	@field:b_2("tpuAmt")
	val tpuAmt: Long,
	@field:b_2("topupType")
	val topupType: String = "N",
	@field:b_2("encNPCCardNo")
	val encNPCCardNo:String ?= null,
	@field:b_2("npcCvv")
	val npcCvv: String ?= null
)
