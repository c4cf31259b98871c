/*
 * Holds one vehicle record that Gson fills from the JSON keys checksum, iuLabelNo, uinfin and
 * vehicleNo, plus four UI-state fields that Gson skips because they are marked @Transient. All
 * eight fields travel through a Parcel. writeToParcel writes them in a fixed order, and the nested
 * Creator reads them back in that same order. Any field added or moved must change both places
 * together.
 */
package com.renretia.unified.nets.entities.vehicle

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class VehicleItem (
    @field:SerializedName("checksum") val checksum: String?,
    @field:SerializedName("iuLabelNo") val iuLabelNo: String?,
    @field:SerializedName("uinfin") val uinfin: String?,
    @field:SerializedName("vehicleNo") val vehicleNo: String?,
    @Transient var isSelected: Boolean = false,
    @Transient var isExisting: Boolean = false,
    @Transient var svcstatus: String? = null,
    @Transient var svcStatusDesc: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(checksum)
        dest.writeString(iuLabelNo)
        dest.writeString(uinfin)
        dest.writeString(vehicleNo)
        // Booleans are written as 1 or 0. createFromParcel turns any nonzero int back into true.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isExisting) 1 else 0)
        dest.writeString(svcstatus)
        dest.writeString(svcStatusDesc)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all eight constructor properties, the same set the data-class hashCode uses. Two
     * items that differ only in isSelected are therefore unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleItem) return false
        if (checksum != other.checksum) return false
        if (iuLabelNo != other.iuLabelNo) return false
        if (uinfin != other.uinfin) return false
        if (vehicleNo != other.vehicleNo) return false
        if (isSelected != other.isSelected) return false
        if (isExisting != other.isExisting) return false
        if (svcstatus != other.svcstatus) return false
        if (svcStatusDesc != other.svcStatusDesc) return false

        return true
    }

    class Creator : Parcelable.Creator<VehicleItem> {
        override fun createFromParcel(parcel: Parcel): VehicleItem {
            // The read order must match writeToParcel exactly, because a Parcel has no field
            // names.
            return VehicleItem(
                checksum = parcel.readString(),
                iuLabelNo = parcel.readString(),
                uinfin = parcel.readString(),
                vehicleNo = parcel.readString(),
                isSelected = parcel.readInt() != 0,
                isExisting = parcel.readInt() != 0,
                svcstatus = parcel.readString(),
                svcStatusDesc = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VehicleItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleItem> = Creator()
    }
}
