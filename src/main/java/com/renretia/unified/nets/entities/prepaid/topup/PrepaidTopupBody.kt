/*
 * Gson request body for a top-up. topupType defaults to "N" and the last two fields default to
 * null, so callers may omit them.
 */
package com.renretia.unified.nets.entities.prepaid.topup

import com.google.gson.annotations.SerializedName

data class PrepaidTopupBody (
	@field:SerializedName("par")
	val par: String?,
	@field:SerializedName("sofCardId")
	val sofCardId: Long,
	@field:SerializedName("tpuAmt")
	val tpuAmt: Long,
	@field:SerializedName("topupType")
	val topupType: String = "N",
	@field:SerializedName("encNPCCardNo")
	val encNPCCardNo:String ?= null,
	@field:SerializedName("npcCvv")
	val npcCvv: String ?= null
)
