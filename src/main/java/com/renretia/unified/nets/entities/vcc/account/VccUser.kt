/*
 * Gson-mapped account record for the card user: isKYC derives its answer only from custId, and
 * only velvoVoStage and walletCreated can be reassigned after parsing.
 */
package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName
import android.text.TextUtils

data class VccUser(
    @SerializedName("createdAt") val createdAt : Long,
    @SerializedName("custId") val custId : String?,
    @SerializedName("status") val status : String,
    @SerializedName("userId") val userId : String,
    @SerializedName("velvoVoStage") var velvoVoStage : Int,
    @SerializedName("walletCreated") var walletCreated : Boolean

) {
    fun isKYC() : Boolean {
        // TextUtils.isEmpty is true for null or zero length, so null and an empty custId both give
        // false, while a blank custId such as " " gives true.
        return !TextUtils.isEmpty(custId)
    }

    companion object {
        const val VCC_SETUP_STAGE_0 = 0
        const val VCC_SETUP_STAGE_1 = 1
        const val VCC_SETUP_STAGE_2 = 2
        const val VCC_SETUP_STAGE_3 = 3
        const val VCC_SETUP_STAGE_4 = 4
        const val VCC_SETUP_STAGE_5 = 5
        /**
         * Six numbered stages run 0 to 5; the migration value 6 lies outside that range.
         */
        const val VCC_SETUP_MIGRATION = 6
    }
}
