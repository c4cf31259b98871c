/*
 * Wraps one optional par value in a Parcelable request that Gson writes under the key "par".
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PrepaidSimpleRequest(

    @SerializedName("par")
    val par: String? = null

) : Parcelable
