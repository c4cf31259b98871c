package com.renretia.unified.nets.entities.paymentmethods

import json.JsonKey

/**
 * Both fees are non-null Longs declared var, so they can change after construction.
 */
data class FeeData (

  @JsonKey("custFee") var custFee: Long,
  @JsonKey("defaultFee") var defaultFee: Long

)
