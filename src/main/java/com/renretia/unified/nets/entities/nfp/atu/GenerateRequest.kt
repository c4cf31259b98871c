/*
 * Gson request body carrying one nullable string under the JSON key can; it is also Parcelable.
 */
package com.renretia.unified.nets.entities.nfp.atu

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenerateRequest(
    @SerializedName("can")
    var CAN: String? = ""
) : Parcelable
