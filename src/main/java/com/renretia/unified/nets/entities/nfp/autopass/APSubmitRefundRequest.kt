/*
 * Carries the customer and refund details for an Autopass refund submission, serialized by Gson
 * under the SerializedName keys and passed between Android components as a Parcelable. The
 * destination card and bank fields are var with empty-string defaults, so callers can set them
 * after construction. The nested enums give string forms for refund methods and banks, and two
 * helpers group card numbers for display.
 */
package com.renretia.unified.nets.entities.nfp.autopass


import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * Request body for submitting an Autopass refund.
 * [bankName] is only kept for display and is not serialized.
 */
data class APSubmitRefundRequest(
    @field:SerializedName("can") val can: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("partialNric") val partialNric: String?,
    @field:SerializedName("mobileNum") val mobileNum: String?,
    @field:SerializedName("email") val email: String?,
    @field:SerializedName("veh") val veh: String?,
    @field:SerializedName("refundMethod") val refundMethod: String?,
    @field:SerializedName("destiCan") var destiCan: String? = "",
    @field:SerializedName("bank") var bank: String? = "",
    @field:SerializedName("bankAcct") var bankAcct: String? = "",
    @field:SerializedName("acctName") var acctName: String? = "",
    @field:SerializedName("refundAmt") val refundAmt: String?,
    @Transient var bankName: String = "") : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes all thirteen fields, including bankName last, and createFromParcel reads them back by
     * position in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(can)
        dest.writeString(name)
        dest.writeString(partialNric)
        dest.writeString(mobileNum)
        dest.writeString(email)
        dest.writeString(veh)
        dest.writeString(refundMethod)
        dest.writeString(destiCan)
        dest.writeString(bank)
        dest.writeString(bankAcct)
        dest.writeString(acctName)
        dest.writeString(refundAmt)
        dest.writeString(bankName)
    }

    /**
     * descr is the string form of each method; for example, CREDIT_REBATE maps to "CRS".
     */
    enum class Method(val descr: String) { BANK("Bank"), CREDIT_REBATE("CRS") }

    enum class Banks(val id: String, val descr: String) {
        DBS("7171", "DBS/POSB Bank"),
        OCBC("7339", "OCBC"),
        UOB("7375", "United Overseas Bank");

        companion object {
            /**
             * Does a linear search over the three constants by id and returns null when none
             * matches, so findById("0000") gives null.
             */
            fun findById(id: String): Banks? {
                return values().find { it.id == id }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<APSubmitRefundRequest> {
        override fun createFromParcel(parcel: Parcel) =
            APSubmitRefundRequest(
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
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<APSubmitRefundRequest>(size)
    }

    /**
     * Splits the card number into groups of four joined by " - ", so "1234567890123456" becomes
     * "1234 - 5678 - 9012 - 3456" and "123456" becomes "1234 - 56"; a null or empty value gives
     * "".
     */
    fun getCanFormatted(): String {
        return can?.let {
            it.chunked(4).joinToString(" - ")
        } ?: run {
            ""
        }
    }

    /**
     * Applies the same grouping of four as getCanFormatted to destiCan.
     */
    fun getDestiCanFormatted() : String{
        return destiCan?.let {
            it.chunked(4).joinToString(" - ")
        }?: run{
            ""
        }
    }
}
