package com.renretia.unified.nets.entities.nfp.atu

import V6.b_2
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * jwt starts as an empty string but may later be set to null.
 */
@Parcelize
data class GenerateResponse(
    @b_2("jwt")
    var jwt: String? = ""
) : Parcelable
