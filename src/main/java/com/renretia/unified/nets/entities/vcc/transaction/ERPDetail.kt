/*
 * Parcelable transaction detail with five nullable strings that Gson fills from JSON.
 * writeToParcel writes a marker int, the base fields through writeBase, then the five strings.
 * Creator consumes the marker and readFields reads everything back in the same order.
 * ParkingDetail reuses this layout and appends its own values after it.
 */
package com.renretia.unified.nets.entities.vcc.transaction

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

open class ERPDetail : BaseTransactionDetail(), Parcelable {
    @SerializedName("batch")
    var batch: String? = null
        /**
         * Outside code can only read these properties; readFields assigns them when reading a
         * parcel.
         */
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("location")
    var location: String? = null
        private set

    @SerializedName("seqNum")
    var seqNum: String? = null
        private set

    @SerializedName("vehicleNumber")
    var vehicleNumber: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A marker value, then the fields in the order readFields reads them back
        dest.writeInt(1)
        // The base fields go before the strings, so readBase must stay first in readFields.
        writeBase(dest)
        dest.writeString(batch)
        dest.writeString(id)
        dest.writeString(location)
        dest.writeString(seqNum)
        dest.writeString(vehicleNumber)
    }

    /** Reads the fields that writeToParcel wrote after its marker. */
    protected fun readFields(parcel: Parcel) {
        readBase(parcel)
        batch = parcel.readString()
        id = parcel.readString()
        location = parcel.readString()
        seqNum = parcel.readString()
        vehicleNumber = parcel.readString()
    }

    class Creator : Parcelable.Creator<ERPDetail> {
        override fun createFromParcel(parcel: Parcel): ERPDetail {
            parcel.run {
                // The marker is read and discarded, never checked, but it must be consumed so the
                // read position lands on the base fields.
                readInt()
            }
            return ERPDetail().apply { readFields(parcel) }
        }

        override fun newArray(size: Int): Array<ERPDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ERPDetail> = Creator()
    }
}
