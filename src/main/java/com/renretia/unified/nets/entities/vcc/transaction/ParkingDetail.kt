/*
 * Extends ERPDetail with two Long values that default to 0. Its parcel layout is ERPDetail's full
 * layout, marker included, followed by intime and then outTime.
 */
package com.renretia.unified.nets.entities.vcc.transaction

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class ParkingDetail : ERPDetail(), Parcelable {
    @SerializedName("intime")
    var intime: Long = 0
        private set

    @SerializedName("outTime")
    var outTime: Long = 0
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // ERPDetail's marker and fields, then intime and outTime
        super.writeToParcel(dest, flags)
        dest.writeLong(intime)
        dest.writeLong(outTime)
    }

    class Creator : Parcelable.Creator<ParkingDetail> {
        override fun createFromParcel(parcel: Parcel): ParkingDetail {
            parcel.run {
                // Reads back the marker; the inherited fields, intime and outTime follow it.
                readInt()
            }
            // The longs are read in their write order, intime then outTime. Swapping them would
            // exchange the two values silently.
            return ParkingDetail().apply { readFields(parcel); intime = parcel.readLong(); outTime = parcel.readLong() }
        }

        override fun newArray(size: Int): Array<ParkingDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This CREATOR hides ERPDetail's own, which would stop after the strings and return a
         * plain ERPDetail.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingDetail> = Creator()
    }
}
