/*
 * Parcelable request holding one nullable string, sent to the server under the JSON key encNPCPAN.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class AnonymousHistoryRequest(@SerializedName("encNPCPAN") var npcpacn :String?):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(npcpacn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnonymousHistoryRequest> {

        override fun createFromParcel(parcel: Parcel): AnonymousHistoryRequest {
            // With a single nullable string as the only payload, readString mirrors writeString
            // without a presence flag and gives back null for null.
            return AnonymousHistoryRequest(parcel.readString())
        }

        override fun newArray(size: Int): Array<AnonymousHistoryRequest?> {
            return arrayOfNulls(size)
        }
    }

}
