/*
 * Pairs a customer fee with a default fee as mutable, Gson-mapped Long values.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

data class FeeData (

  @SerializedName("custFee") var custFee: Long,
  @SerializedName("defaultFee") var defaultFee: Long

)
