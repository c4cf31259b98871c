/*
 * Pairs an in-vehicle unit number with a vehicle number, read from JSON by Gson and passed between
 * Android components as a Parcelable.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * The vehicle number is stored under the JSON key "vehN", not under its property name.
 */
data class VehicleAttributes(
    @SerializedName("iuNo")
    val iuNo: String,
    @SerializedName("vehN")
    val vehicleNo: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(iuNo)
            writeString(vehicleNo)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleAttributes> {
            override fun createFromParcel(parcel: Parcel): VehicleAttributes {
                // Reads iuNo before vehicleNo to match writeToParcel; !! throws if either read
                // returns null.
                return VehicleAttributes(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<VehicleAttributes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
