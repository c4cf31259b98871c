/*
 * Holds an add-card response of six nullable strings, filled by Gson from JSON keys, and lets it
 * travel between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order and Creator reads them back in the same order through the constructor. Adding,
 * removing or reordering a field must therefore change both sides together, or values land in the
 * wrong properties.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class AddCreditCardResponse(
        @field:SerializedName("acsUrl")
        val acsUrl: String?,
        @field:SerializedName("eci")
        val eci: String?,
        @field:SerializedName("md")
        val md: String?,
        @field:SerializedName("merchantTxnRef")
        val merchantTxnRef: String?,
        @field:SerializedName("pareq")
        val pareq: String?,
        @field:SerializedName("termUrl")
        val termUrl: String?
) : Parcelable {
    /**
     * True only when acsUrl, md and termUrl are all non-null and non-empty; eci, merchantTxnRef
     * and pareq are not checked, so a response with a blank pareq still counts as valid.
     */
    val isDataValid: Boolean
        get() = !TextUtils.isEmpty(acsUrl) && !TextUtils.isEmpty(md)
                && !TextUtils.isEmpty(termUrl)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(acsUrl)
        dest.writeString(eci)
        dest.writeString(md)
        dest.writeString(merchantTxnRef)
        dest.writeString(pareq)
        dest.writeString(termUrl)
    }

    class Creator : Parcelable.Creator<AddCreditCardResponse> {
        override fun createFromParcel(parcel: Parcel): AddCreditCardResponse {
            // Positional arguments follow writeToParcel's order, and a null string written there
            // comes back as null.
            return AddCreditCardResponse(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AddCreditCardResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddCreditCardResponse> = Creator()
    }

}
