/*
 * Represents one choice in a transaction-type filter list, pairing a type code with its display
 * text. initTransactionTypeList returns a header entry with an empty type, followed by ERP, EPS
 * and TOPUP entries named from string resources. As with the status filter, only type and name are
 * parcelled, and equality ignores the checked and header flags.
 */
package com.renretia.unified.nets.entities.vcc.transaction.filter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renretia.unified.nets.R

class ParamTransactionType(
    var type: String,
    name: String
) : BaseTransactionParam(name), Parcelable {

    /**
     * Own backing field for name, replacing the base property's accessors.
     */
    override var name: String = name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ParamTransactionType
        if (type != other.type) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(type)
            writeString(name)
        }
    }

    class Creator : Parcelable.Creator<ParamTransactionType> {
        override fun newArray(size: Int): Array<ParamTransactionType?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ParamTransactionType {
            // Reads type then name, the order writeToParcel writes them; a null string throws at
            // !!.
            return ParamTransactionType(parcel.readString()!!, parcel.readString()!!)
        }
    }

    companion object {
        /**
         * ERP and EPS equal VCCTransactionResponse.TYPE_ERP and TYPE_EPS, while TOPUP equals
         * neither of its top-up codes, MTU or ATU.
         */
        const val ERP = "ERP"
        const val EPS = "EPS"
        const val TOPUP = "TOPUP"

        @JvmField
        val CREATOR: Parcelable.Creator<ParamTransactionType> = Creator()

        fun initTransactionTypeList(context: Context): ArrayList<ParamTransactionType> {
            context.resources.run {
                return arrayListOf(*arrayOf(
                    ParamTransactionType("", this.getString(R.string.label_type))
                        .apply { isHeader = true },
                    ParamTransactionType(ERP, this.getString(R.string.vcc_detail_transaction_filter_type_erp)),
                    ParamTransactionType(EPS, this.getString(R.string.vcc_detail_transaction_filter_type_eps)),
                    ParamTransactionType(TOPUP, this.getString(R.string.vcc_detail_transaction_filter_type_topUp)))
                )
            }
        }
    }

}
