package com.renretia.unified.nets.entities.nfp.atu

import V6.b_2
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * CAN defaults to an empty string, not null, but stays mutable and nullable.
 */
@Parcelize
data class GenerateRequest(
    @b_2("can")
    var CAN: String? = ""
) : Parcelable
