/*
 * Describes a country by name, dial code, code and unicode string, and parcels the four values as
 * non-null strings in a fixed order.
 */
package com.renretia.unified.nets.entities.ciam

import android.os.Parcel
import android.os.Parcelable

data class Country(
    val name: String,
    val dial_code: String,
    val code: String,
    val unicode:String
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            // Reads the values in writeToParcel's order; each !! throws NullPointerException if a
            // null was written at that position.
            return Country(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel (dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(dial_code)
        dest.writeString(code)
        dest.writeString(unicode)
    }
}
