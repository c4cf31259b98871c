package com.renretia.unified.nets.entities.nfp.autopass

import V6.b_2
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * respCode is the only non-null field and has no default; every other field is nullable.
 */
@Parcelize
data class APBaseCmdResponse(
    @b_2("respCode")
    val respCode: Int,
    @b_2("errorDesc")
    val errorDesc: String?,
    @b_2("zeroizeCmd")
    val zeroizeCmd: String?,
    @b_2("purseDisableCmd")
    val purseDisableCmd: String?,
    @b_2("ref")
    val ref: String?
) : Parcelable
