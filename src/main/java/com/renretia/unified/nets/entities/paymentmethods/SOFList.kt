package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2

data class SOFList(
    @b_2("ccSof") var ccSOF: ArrayList<CCSOFResponse>?,
    @b_2("ncDetails") var ncSOF: ArrayList<NetsSOFResponse>?
) {
    companion object {
        const val CARD_TYPE_NETS_DBS = "DBSC"
        const val CARD_TYPE_NETS_NCLC = "NCLC"
        const val CARD_TYPE_NETS_UOB = "UOBC"
        const val CARD_TYPE_NETS_OCBC = "OCBC"
        /**
         * Credit card scheme codes are digit strings, unlike the four-letter NETS card type codes
         * above.
         */
        const val CARD_TYPE_MASTER = "0"
        const val CARD_TYPE_VISA = "1"
        const val CARD_TYPE_AMEX = "2"
    }
}
