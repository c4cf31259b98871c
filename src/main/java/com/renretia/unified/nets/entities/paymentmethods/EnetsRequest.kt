/*
 * Carries the fields of one eNETS transaction as a single Gson-mapped value. Each property is
 * bound by @SerializedName to a JSON key of the same spelling, so renaming a Kotlin property
 * leaves the wire format unchanged.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, so keys absent from the JSON come through as null. Amounts,
 * timestamps and status codes stay as unparsed text that callers must convert themselves.
 */
data class EnetsRequest (

  @SerializedName("actionCode") val actionCode : String?,
  @SerializedName("bankAuthId") val bankAuthId : String?,
  @SerializedName("currencyCode") val currencyCode : String?,
  @SerializedName("merchantTimeZone") val merchantTimeZone : String?,
  @SerializedName("merchantTxnDtm") val merchantTxnDtm : String?,
  @SerializedName("merchantTxnRef") val merchantTxnRef : String?,
  @SerializedName("netsAmountDeducted") val netsAmountDeducted : String?,
  @SerializedName("netsMid") val netsMid : String?,
  @SerializedName("netsMidIndicator") val netsMidIndicator : String?,
  @SerializedName("netsTxnDtm") val netsTxnDtm : String?,
  @SerializedName("netsTxnMsg") val netsTxnMsg : String?,
  @SerializedName("netsTxnRef") val netsTxnRef : String?,
  @SerializedName("netsTxnStatus") val netsTxnStatus : String?,
  @SerializedName("paymentMode") val paymentMode : String?,
  @SerializedName("paymentType") val paymentType : String?,
  @SerializedName("stageRespCode") val stageRespCode : String?,
  @SerializedName("tid") val tid : String?,
  @SerializedName("txnRand") val txnRand : String?

)
