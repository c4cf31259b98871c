/*
 * Holds an eNETS reply mapped by Gson: a numeric action type plus a nullable response code and
 * message.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

data class EnetsResponse (

  @SerializedName("actionType") val actionType : Int,
  @SerializedName("responseCode") val responseCode : String?,
  @SerializedName("responseMessage") val responseMessage : String?

)
