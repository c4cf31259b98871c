/*
 * Request body of a cvv and an expDate string, serialized to JSON by Gson and passed between
 * Android components as a Parcelable.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class UpdateCardExpiryDateBody(
    @SerializedName("cvv") var cvv :String,
    @SerializedName("expDate") var expDate:String
) :Parcelable{

    companion object CREATOR : Parcelable.Creator<UpdateCardExpiryDateBody> {
        override fun createFromParcel(parcel: Parcel): UpdateCardExpiryDateBody {
            // Reads in the same order writeToParcel writes, cvv then expDate; the !! throws if the
            // parcel holds a null string in either slot.
            return UpdateCardExpiryDateBody(
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UpdateCardExpiryDateBody?> {
            return arrayOfNulls(size)
        }
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(cvv)
            writeString(expDate)

        }
    }

    override fun describeContents(): Int {
        return 0
    }


}
