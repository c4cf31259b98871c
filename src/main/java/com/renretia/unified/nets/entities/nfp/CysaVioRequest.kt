/*
 * Carries a top-up request through a Parcel, with the amount kept both as tpuAmt and as the text
 * tpuStr. Fields are written and read in the order card number, balance, tpuAmt, token, t0205,
 * tpuStr.
 */
package com.renretia.unified.nets.entities.nfp

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.roundToInt

data class CysaVioRequest(
    val nfpCardNo: String,
    val nfpBalance: Long,

    var tpuAmt: Long,
    val nfpToken: String,
    var t0205: String,

    @Transient
    var tpuStr: String = "",
) : Parcelable {

    /**
     * Converts tpuStr into hundredths by scaling and rounding, for example "12.34" gives 1234 and
     * "5" gives 500.
     */
    val tpuInt: Int
        get() {
            try {
                return (tpuStr.toFloat() * 100).roundToInt()
            } catch (ignored: Exception) {
            }
            // Reached when tpuStr is empty or not a number, so bad text yields 0 rather than an
            // exception.
            return 0
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nfpCardNo)
        parcel.writeLong(nfpBalance)
        parcel.writeLong(tpuAmt)
        parcel.writeString(nfpToken)
        parcel.writeString(t0205)
        // tpuStr is parcelled even though it is marked @Transient, and it returns as the sixth
        // constructor argument.
        parcel.writeString(tpuStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CysaVioRequest> {
        override fun createFromParcel(parcel: Parcel): CysaVioRequest {
            return CysaVioRequest(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CysaVioRequest?> {
            return arrayOfNulls(size)
        }
    }
}
