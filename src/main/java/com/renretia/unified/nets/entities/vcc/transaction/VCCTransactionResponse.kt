/*
 * Carries one transaction record that Gson fills from JSON through the @SerializedName keys, and
 * that can travel between Android components as a Parcelable. writeToParcel writes all fifteen
 * properties in declaration order, and Creator reads them back in that same order straight into
 * the primary constructor, so any added or reordered property must change both places together.
 * isSelected and timeText are @Transient, which Gson skips by default, yet they still go through
 * the parcel. The companion holds the type, status and sign codes that are compared against these
 * fields.
 */
package com.renretia.unified.nets.entities.vcc.transaction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VCCTransactionResponse(

    @SerializedName(value = "amount")
    var amount: Int = 0,

    @SerializedName(value = "datetime")
    var dateTime: Long = 0,

    @SerializedName(value = "description")
    var description: String? = null,

    @SerializedName(value = "id")
    var id: String? = null,

    @SerializedName(value = "status")
    var status: String? = null,

    @SerializedName(value = "type")
    var type: String? = null,

    @SerializedName(value = "batchNum")
    var batchNum: String? = null,

    @SerializedName(value = "seqNum")
    var seqNum: String? = null,

    @SerializedName(value = "tag")
    var tag: Boolean = false,

    @SerializedName(value = "admDate")
    var admDate: Long = 0,

    @SerializedName(value = "balance")
    var balance: Long = 0,

    @SerializedName(value = "vehNum")
    var vehNum: String? = null,

    @SerializedName(value = "operatorAmt")
    var operatorAmt: String? = null,

    @Transient
    var isSelected: Boolean = false,
    @Transient
    var timeText: String? = null

):Parcelable{
    /**
     * Builds a record whose serialized properties all keep their defaults and only timeText is
     * set.
     */
    constructor(timeText: String?) : this() {
        this.timeText = timeText
    }

    // Identity is based on the transaction's time, id, batch and sequence numbers only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null class here, so the comparison returns false.
        if (javaClass != other?.javaClass) return false
        other as VCCTransactionResponse
        if (dateTime != other.dateTime) return false
        if (id != other.id) return false
        if (batchNum != other.batchNum) return false
        if (seqNum != other.seqNum) return false
        return true
    }

    /**
     * Mixes the same four properties as equals so equal records hash alike; a null id, batchNum or
     * seqNum adds 0, so a record with dateTime 0 and all three null hashes to 0.
     */
    override fun hashCode() = 31 * (31 * (31 * dateTime.hashCode() + (id?.hashCode() ?: 0))
            + (batchNum?.hashCode() ?: 0)) + (seqNum?.hashCode() ?: 0)

    class Creator : Parcelable.Creator<VCCTransactionResponse> {
        // Booleans come back from their 1/0 ints, with any nonzero value read as true.
        override fun createFromParcel(parcel: Parcel): VCCTransactionResponse = com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse(parcel.readInt(), parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt()!=0, parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readInt()!=0, parcel.readString())

        override fun newArray(size: Int): Array<VCCTransactionResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(amount)
            writeLong(dateTime)
            writeString(description)
            writeString(id)
            writeString(status)
            writeString(type)
            writeString(batchNum)
            writeString(seqNum)
            writeInt(if(tag) 1 else 0)
            writeLong(admDate)
            writeLong(balance)
            writeString(vehNum)
            writeString(operatorAmt)
            writeInt(if(isSelected) 1 else 0)
            writeString(timeText)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VCCTransactionResponse> = Creator()

        const val TYPE_AUTO_TOP_UP = "ATU"

        const val TYPE_TOP_UP = "MTU"

        const val TYPE_REFUND = "REF"

        const val TYPE_DEBIT = "DEB"

        const val TYPE_ERP = "ERP"

        const val TYPE_EPS = "EPS"

        /**
         * These three status values are the ones ParamTransactionStatus offers as filter choices.
         */
        const val STATUS_SUCCESS = "SUCCESSFUL"

        const val STATUS_PROCESSING = "PROCESSING"

        const val STATUS_ERROR = "ERROR"

        const val OPERATOR_SUBTRACT = "-"

        const val OPERATOR_PLUS = "+"
    }
}
