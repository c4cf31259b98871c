package com.renretia.unified.nets.entities.prepaid.topup

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and mutable, so card details may be set after construction.
 */
@Parcelize
data class PrepaidTopupWithNetsRequest(
    var encNPCCardNo: String?, //NETS Prepaid card No
    var npcCvv: String?,//NETS Prepaid cvv
    var npcExpDate: String?//NETS Prepaid Expiry Date.
) : Parcelable
