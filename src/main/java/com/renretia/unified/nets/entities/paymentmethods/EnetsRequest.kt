package com.renretia.unified.nets.entities.paymentmethods

import json.JsonKey

/**
 * Every field is a nullable String, amounts and timestamps included, so an absent key maps to null
 * and values stay as text. Nothing here parses or checks them.
 */
data class EnetsRequest (

  @JsonKey("actionCode") val actionCode : String?,
  @JsonKey("bankAuthId") val bankAuthId : String?,
  @JsonKey("currencyCode") val currencyCode : String?,
  @JsonKey("merchantTimeZone") val merchantTimeZone : String?,
  @JsonKey("merchantTxnDtm") val merchantTxnDtm : String?,
  @JsonKey("merchantTxnRef") val merchantTxnRef : String?,
  @JsonKey("netsAmountDeducted") val netsAmountDeducted : String?,
  @JsonKey("netsMid") val netsMid : String?,
  @JsonKey("netsMidIndicator") val netsMidIndicator : String?,
  @JsonKey("netsTxnDtm") val netsTxnDtm : String?,
  @JsonKey("netsTxnMsg") val netsTxnMsg : String?,
  @JsonKey("netsTxnRef") val netsTxnRef : String?,
  @JsonKey("netsTxnStatus") val netsTxnStatus : String?,
  @JsonKey("paymentMode") val paymentMode : String?,
  @JsonKey("paymentType") val paymentType : String?,
  @JsonKey("stageRespCode") val stageRespCode : String?,
  @JsonKey("tid") val tid : String?,
  @JsonKey("txnRand") val txnRand : String?

)
