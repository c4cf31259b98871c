package com.renretia.unified.nets.entities.nfp.autopass

import V6.b_2
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All five fields are nullable but have no defaults, so each must be passed, even as null.
 */
@Parcelize
data class APBaseRequest(
    @b_2("token")
    val token: String?,
    @b_2("can")
    val can: String?,
    @b_2("purseData")
    val purseData: String?,
    @b_2("terminalRandom")
    val terminalRandom: String?,
    @b_2("cardChallenge")
    val cardChallenge: String?
) : Parcelable
