/*
 * Pairs a uinfin with a list of VehicleItem records for Gson and Parcelable use. The list is
 * written by hand with a presence flag and a count, so a null list and an empty list come back
 * from the Parcel as different values.
 */
package com.renretia.unified.nets.entities.vehicle

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class Vehicle(
      @field:SerializedName("uinfin")
    var uinfin: String?,
       @field:SerializedName("vehicles")
      var vehicles: ArrayList<VehicleItem>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uinfin)
        val vehicles = this.vehicles
        // A leading 0 marks a null list, 1 a list followed by its size and items
        if (vehicles == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        // The size comes before the items so that createFromParcel loops exactly that many times.
        // Each VehicleItem must read back exactly what its own writeToParcel wrote, or every later
        // item shifts. For two items the parcel holds 1, 2, then both items, while an empty list
        // holds 1, 0.
        dest.writeInt(vehicles.size)
        for (item in vehicles) {
            item.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Vehicle> {
            override fun createFromParcel(parcel: Parcel): Vehicle {
                val uinfin = parcel.readString()
                val vehicles = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<VehicleItem>(size)
                    for (i in 0 until size) {
                        list.add(VehicleItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                return Vehicle(uinfin, vehicles)
            }
            override fun newArray(size: Int) = arrayOfNulls<Vehicle?>(size)
        }
    }
}
