/*
 * Carries a 3DS callback result that Gson fills from JSON and that can travel through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must keep the same order: a presence flag and
 * value for each nullable Int, then the strings. transType is transient, so Gson skips it, but the
 * Parcel still carries it.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class Prepaid3DSCallbackData (
    @SerializedName("errorCode") val errorCode: Int? = null,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("actionType") val actionType: Int? = null,
    @SerializedName("responseMessage") val responseMessage: String? = null,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("last4Number") val last4Number: String? = null,
    @Transient var transType: String? = null): Parcelable {

    /**
     * A null errorCode is written as a single 0; otherwise a 1 comes before the value, e.g. 404
     * gives 1, 404.
     */
    override fun writeToParcel(dest: Parcel, fl: Int) {
        errorCode?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: run { dest.writeInt(0) }

        dest.writeString(errorMessage)

        // Same flag scheme as errorCode; this must stay between errorMessage and responseMessage
        // to match the reader.
        actionType?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: run { dest.writeInt(0) }

        dest.writeString(responseMessage)
        dest.writeString(amount)
        dest.writeString(last4Number)
        // Written last and read back as the seventh constructor argument.
        dest.writeString(transType)

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {

        @JvmField val CREATOR = object: Parcelable.Creator<Prepaid3DSCallbackData> {
            override fun createFromParcel(parcel: Parcel): Prepaid3DSCallbackData {
                // A leading int flag tells whether each nullable Int follows
                return Prepaid3DSCallbackData(
                    if (parcel.readInt() == 0 ) null else{ parcel.readInt() },
                    parcel.readString(),
                    if (parcel.readInt() == 0 ) null else{ parcel.readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }
            // Returns an array of size nulls, as Parcelable.Creator expects.
            override fun newArray(size: Int): Array<Prepaid3DSCallbackData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
