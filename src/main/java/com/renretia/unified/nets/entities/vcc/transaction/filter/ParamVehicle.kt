/*
 * Represents one vehicle choice in the transaction filter list, with the vehicle number also
 * serving as the display name. initVehicleList puts a header entry first, whose vehno is the
 * localized header text, then adds one entry per vehicle in the given list order.
 */
package com.renretia.unified.nets.entities.vcc.transaction.filter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse

/**
 * name is copied from vehno at construction, so later changes to vehno do not change name.
 */
class ParamVehicle(var vehno: String) : BaseTransactionParam(vehno), Parcelable {

    /**
     * Equality and hash use vehno alone, so two entries for the same number are equal whatever
     * their flags.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ParamVehicle
        if (vehno != other.vehno) return false
        return true
    }

    override fun hashCode(): Int {
        return vehno.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Only vehno is parcelled; isHeader and isChecked come back false.
            writeString(vehno)
        }
    }

    class Creator : Parcelable.Creator<ParamVehicle> {
        override fun newArray(size: Int): Array<ParamVehicle?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ParamVehicle {
            return ParamVehicle(parcel.readString()!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParamVehicle> = Creator()

        fun initVehicleList(context: Context, vehicleList: ArrayList<VccVehicleResponse>): ArrayList<ParamVehicle> {
            return ArrayList<ParamVehicle>().apply {
                context.resources.run {
                    add(
                        ParamVehicle(this.getString(R.string.vcc_detail_transaction_filter_vehicle_header))
                            .apply { isHeader = true }
                    )
                }
                // A vehicle with a null vehno throws here, and no list is returned.
                vehicleList.map { vccVehicleResponse -> add(ParamVehicle(vccVehicleResponse.vehno!!)) }
            }
        }
    }

}
