/*
 * Gson-parsed, Parcelable response: an integer code plus nullable strings for the error text,
 * zeroizeCmd, purseDisableCmd and ref.
 */
package com.renretia.unified.nets.entities.nfp.autopass

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class APBaseCmdResponse(
    @SerializedName("respCode")
    val respCode: Int,
    @SerializedName("errorDesc")
    val errorDesc: String?,
    @SerializedName("zeroizeCmd")
    val zeroizeCmd: String?,
    @SerializedName("purseDisableCmd")
    val purseDisableCmd: String?,
    @SerializedName("ref")
    val ref: String?
) : Parcelable
