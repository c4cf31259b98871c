package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable, so any of them may be left out.
 */
@Parcelize
data class GMTRequest(
    @b_2("t0102")
    var t0102: String?,
    @b_2("muid")
    var muid: String?,
    @b_2("muuid")
    var muuid: String?,
    @b_2("ncId")
    var ncId: Long?
) : Parcelable
