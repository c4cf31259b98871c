/*
 * Gson response body that reads the JSON key jwt into one nullable string.
 */
package com.renretia.unified.nets.entities.nfp.atu

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenerateResponse(
    @SerializedName("jwt")
    var jwt: String? = ""
) : Parcelable
