/*
 * Wraps a nullable coolingPeriod flag from JSON and parcels it as ints, using a presence marker
 * before the value so that null can be told apart from false.
 */
package com.renretia.unified.nets.entities

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class UpdateDeviceResponse(
    @SerializedName("coolingPeriod") val coolingPeriod: Boolean?
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateDeviceResponse> {
            override fun createFromParcel(parcel: Parcel): UpdateDeviceResponse =
                UpdateDeviceResponse(
                    coolingPeriod = when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt() != 0
                    }
                )

            override fun newArray(size: Int): Array<UpdateDeviceResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    // A leading 0/1 marks whether a value follows
    override fun writeToParcel(dest: Parcel, flags: Int) {
        coolingPeriod?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: run {
            dest.writeInt(0)
        }
    }
}
