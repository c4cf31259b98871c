/*
 * Gson-mapped holder of two nullable lists, card entries under ccSof and entries under ncDetails,
 * plus string codes for card types.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

data class SOFList(
    @SerializedName("ccSof") var ccSOF: ArrayList<CCSOFResponse>?,
    @SerializedName("ncDetails") var ncSOF: ArrayList<NetsSOFResponse>?
) {
    companion object {
        const val CARD_TYPE_NETS_DBS = "DBSC"
        const val CARD_TYPE_NETS_NCLC = "NCLC"
        const val CARD_TYPE_NETS_UOB = "UOBC"
        const val CARD_TYPE_NETS_OCBC = "OCBC"
        /**
         * These last three codes are digit strings, not letter codes.
         */
        const val CARD_TYPE_MASTER = "0"
        const val CARD_TYPE_VISA = "1"
        const val CARD_TYPE_AMEX = "2"
    }
}
