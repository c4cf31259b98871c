package com.renretia.unified.nets.entities.paymentmethods

import json.JsonKey

/**
 * actionType is a non-null Int; only the two response strings may be null.
 */
data class EnetsResponse (

  @JsonKey("actionType") val actionType : Int,
  @JsonKey("responseCode") val responseCode : String?,
  @JsonKey("responseMessage") val responseMessage : String?

)
