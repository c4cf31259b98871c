/*
 * Holds one string under the JSON key "par"; @Parcelize generates the code that writes it to and
 * reads it from a Parcel.
 */
package com.renretia.unified.nets.entities.prepaid.topup

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoveATUBody (
    @SerializedName("par") val par: String
) : Parcelable
