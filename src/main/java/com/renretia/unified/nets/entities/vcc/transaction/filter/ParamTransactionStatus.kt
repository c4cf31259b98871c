/*
 * Represents one choice in a transaction-status filter list, pairing a status code with its
 * display text. initTransactionStatusList builds the list from string resources: a header entry
 * with an empty status first, then one entry per status constant of VCCTransactionResponse. Only
 * status and name go through the parcel, so isChecked and isHeader come back false after a round
 * trip.
 */
package com.renretia.unified.nets.entities.vcc.transaction.filter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse

class ParamTransactionStatus(
    var status: String,
    name: String
) : BaseTransactionParam(name), Parcelable {

    /**
     * Overrides the base name with its own backing field, so reads and writes here go to this
     * field.
     */
    override var name: String = name

    /**
     * Compares status and name only; the checked and header flags do not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ParamTransactionStatus
        if (status != other.status) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(status)
            writeString(name)
        }
    }

    class Creator : Parcelable.Creator<ParamTransactionStatus> {
        override fun newArray(size: Int): Array<ParamTransactionStatus?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ParamTransactionStatus {
            // The !! makes a parcel holding a null string throw instead of building an entry.
            return ParamTransactionStatus(parcel.readString()!!, parcel.readString()!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParamTransactionStatus> = Creator()

       fun initTransactionStatusList(context: Context): ArrayList<ParamTransactionStatus> {
            // The header goes first and is marked with isHeader after construction, because the
            // constructor takes no flag.
            context.resources.run {
                return arrayListOf(*arrayOf(
                    ParamTransactionStatus("", this.getString(R.string.vcc_detail_transaction_filter_status_header))
                        .apply { isHeader = true },
                    ParamTransactionStatus(VCCTransactionResponse.STATUS_SUCCESS,
                        this.getString(R.string.vcc_detail_transaction_filter_status_successful)),
                    ParamTransactionStatus(VCCTransactionResponse.STATUS_PROCESSING,
                        this.getString(R.string.vcc_detail_transaction_filter_status_processing)),
                    ParamTransactionStatus(VCCTransactionResponse.STATUS_ERROR,
                        this.getString(R.string.vcc_detail_transaction_filter_status_error))
                ))
            }
        }
    }

}
