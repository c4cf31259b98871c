/*
 * Holds eleven nullable strings and makes them Parcelable: writeToParcel writes them in
 * constructor order, and the nested Creator, exposed as CREATOR, reads them back in that same
 * order.
 */
package com.renretia.unified.nets.entities.paymentmethods

import android.os.Parcel
import android.os.Parcelable

data class NetsInitResponse(
    var urlMap: String?,
    var urlApiGw: String?,
    var appId: String?,
    var appSecret: String?,
    var mapPubKeyId: String?,
    var mapPubKeyExp: String?,
    var mapPubKeyModulus: String?,
    var mid: String?,
    var hppPubKeyId: String?,
    var hppPubKeyExp: String?,
    var hppPubKeyModulus: String?
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    /**
     * Nullable fields are written as they are; Parcel.writeString records a null, so readString
     * restores it as null instead of failing.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.urlMap)
        dest.writeString(this.urlApiGw)
        dest.writeString(this.appId)
        dest.writeString(this.appSecret)
        dest.writeString(this.mapPubKeyId)
        dest.writeString(this.mapPubKeyExp)
        dest.writeString(this.mapPubKeyModulus)
        dest.writeString(this.mid)
        dest.writeString(this.hppPubKeyId)
        dest.writeString(this.hppPubKeyExp)
        dest.writeString(this.hppPubKeyModulus)
    }

    class Creator : Parcelable.Creator<NetsInitResponse> {
        override fun createFromParcel(parcel: Parcel): NetsInitResponse {
            // Arguments are positional, and each readString call takes the next value. Adding,
            // removing or reordering a field here without the same change in writeToParcel shifts
            // every later value into the wrong property.
            return NetsInitResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NetsInitResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetsInitResponse> = Creator()
    }
}
