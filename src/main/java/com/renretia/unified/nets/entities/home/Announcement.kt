/*
 * An announcement for the home screen with four optional text fields, filled from JSON keys of the
 * same names and sent through a Parcel. writeToParcel writes notifType, title, content and url in
 * that order, and the private constructor reads them back in the same order, so a null field stays
 * null after the trip.
 */
package com.renretia.unified.nets.entities.home

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class Announcement(
        @SerializedName("notifType") var notifType:String?,
        @SerializedName("title") var title:String?,
        @SerializedName("content") val content:String?,
        @SerializedName("url") val url:String?
) :Parcelable{
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Announcement> {
            override fun createFromParcel(parcel: Parcel): Announcement {
                return Announcement(parcel)
            }

            override fun newArray(size: Int): Array<Announcement?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notifType)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

}
