/*
 * Gson-mapped prepaid history result carrying balances, an auto-top-up flag, an expiry date,
 * status strings and an optional list of PrepaidTransaction, made Parcelable by hand.
 * writeToParcel and CREATOR.createFromParcel must stay in lockstep, reading exactly the values
 * written in exactly the same order, since a Parcel has no field names. The Boolean travels as an
 * int and strings are written directly. Any field added, removed or reordered must change both
 * methods the same way, or every later value is read from the wrong position.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class AnonymousHistoryResponse(@SerializedName("balance") var balance: Long?,
                                    @SerializedName("totalBalance") var totalBalance: Long?,
                                    @SerializedName("atuFlag") val atuFlag: Boolean,
                                   @SerializedName("npcExpDate")  val expDate:String,
                                    @SerializedName("transitStatus")var transitStatus: String?,
                                    @SerializedName("walStatus") var walletStatus: String?,
                                    @SerializedName("transactions")var listTransaction:ArrayList<PrepaidTransaction> ?=null): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Example: balance 500 writes 1 then 500, while null writes only 0, so the reader
            // knows not to consume a Long.
            if(balance==null)
            {
                writeInt(0)
            }
            else
            {
                writeInt(1)
                writeLong(balance!!)
            }
            if(totalBalance==null)
            {
                writeInt(0)
            }
            else
            {
                writeInt(1)
                writeLong(totalBalance!!)
            }

            // Stored as 1 or 0; the reader treats any nonzero int as true.
            writeInt(if(atuFlag)1 else 0)
            writeString(expDate)
            writeString(transitStatus)
            writeString(walletStatus)
            if(listTransaction==null)
            {
                writeInt(0)
            }
            else
            {
                writeInt(1)
                // List layout is flag 1, then the count, then each transaction in order; the
                // reader uses the count to know how many elements to read.
                writeInt(listTransaction!!.size)
                listTransaction!!.forEach { it.writeToParcel(parcel,flags) }
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<AnonymousHistoryResponse> {
        override fun createFromParcel(parcel: Parcel): AnonymousHistoryResponse {
            // Each nullable value is preceded by a presence flag, as written in writeToParcel
            val balance = if (parcel.readInt() == 0) null else parcel.readLong()
            val totalBalance = if (parcel.readInt() == 0) null else parcel.readLong()
            val atuFlag = parcel.readInt() != 0
            // expDate is non-null in the constructor, so a null here throws.
            val expDate = parcel.readString()!!
            val transitStatus = parcel.readString()
            val walletStatus = parcel.readString()
            var listTransaction: ArrayList<PrepaidTransaction>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                listTransaction = ArrayList(size)
                for (i in 0 until size) {
                    // Each element is read through PrepaidTransaction's creator, which must
                    // consume exactly what that element's writeToParcel wrote, or later elements
                    // and fields shift.
                    listTransaction.add(kotlinx.parcelize.parcelableCreator<PrepaidTransaction>().createFromParcel(parcel))
                }
            }
            return AnonymousHistoryResponse(
                balance,
                totalBalance,
                atuFlag,
                expDate,
                transitStatus,
                walletStatus,
                listTransaction
            )
        }

        override fun newArray(size: Int): Array<AnonymousHistoryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
