/*
 * Carries an id type, an owner id and a vehicle number, all nullable strings, which Gson maps from
 * JSON. The property vehicleNo is bound to the JSON key "vehNo". It is Parcelable, with
 * writeToParcel and the nested Creator using the same three-field order, idType, ownerId,
 * vehicleNo.
 */
package com.renretia.unified.nets.entities.vehicle

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class VehicleItemManual(
    @field:SerializedName("idType") val idType: String?,
    @field:SerializedName("ownerId") val ownerId: String?,
    @field:SerializedName("vehNo") val vehicleNo: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idType)
        dest.writeString(ownerId)
        dest.writeString(vehicleNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the same three constructor properties that the data-class hashCode covers.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleItemManual) return false
        if (idType != other.idType) return false
        if (ownerId != other.ownerId) return false
        if (vehicleNo != other.vehicleNo) return false

        return true
    }

    class Creator : Parcelable.Creator<VehicleItemManual> {
        /**
         * The reads follow the write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): VehicleItemManual {
            return VehicleItemManual(
                idType = parcel.readString(),
                ownerId = parcel.readString(),
                vehicleNo = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VehicleItemManual?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleItemManual> = Creator()
    }

}
