/*
 * Request body holding card expiry, card number and CVV, named on the wire by each SerializedName.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

data class LinkCardRequest(@field:SerializedName("expDate") val expDate: String,
                           @field:SerializedName("npcCardNo") val npcCardNo: String,
                           @field:SerializedName("npcCvv") val npcCvv: String)
