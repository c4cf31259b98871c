/*
 * Parcelable Gson request body of five nullable strings: token, can, purseData, terminalRandom and
 * cardChallenge.
 */
package com.renretia.unified.nets.entities.nfp.autopass

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class APBaseRequest(
    @SerializedName("token")
    val token: String?,
    @SerializedName("can")
    val can: String?,
    @SerializedName("purseData")
    val purseData: String?,
    @SerializedName("terminalRandom")
    val terminalRandom: String?,
    @SerializedName("cardChallenge")
    val cardChallenge: String?
) : Parcelable
