/*
 * Gson model that maps the ipAddress key to ip; Parcelize generates the Parcelable code, so it can
 * travel in a Bundle.
 */
package com.renretia.unified.nets.entities

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class IpPublicResponse(
        @SerializedName("ipAddress") val ip: String) : Parcelable
