/*
 * Holds a transaction filter's choices: a tagged-only flag, three checkbox lists and an optional
 * date range. The extract methods turn these choices into plain value lists. It passes between
 * Android components as a Parcelable, so writeToParcel and Creator.createFromParcel must handle
 * the fields in the same order: flag, status, type, vehNo, fromDate, toDate. Each list is prefixed
 * by a presence int and a size.
 */
package com.renretia.unified.nets.entities.vcc.transaction.filter

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * With the defaults every list and date is null, so status, type and vehNo must be assigned before
 * their extract methods are called.
 */
data class VCCFilterParam(
    var taggedOnly: Boolean = false,
    var status: ArrayList<ParamTransactionStatus>? = null,
    var type: ArrayList<ParamTransactionType>? = null,
    var vehNo: ArrayList<ParamVehicle>? = null,
    var fromDate: Date? = null,
    var toDate: Date? = null
) : Parcelable, Cloneable {

    /**
     * Collects the status strings of checked entries, in list order. An empty list gives an empty
     * result, and a null status throws NullPointerException.
     */
    fun extractSelectedStatus(): ArrayList<String> {
        val selectedStatus: ArrayList<String> = ArrayList()
        for (s: ParamTransactionStatus in status!!) {
            if (s.isChecked) {
                selectedStatus.add(s.status)
            }
        }
        return selectedStatus
    }

    /**
     * Works like extractSelectedStatus over type, collecting each checked entry's type string.
     */
    fun extractSelectedType(): ArrayList<String> {
        val selectedType: ArrayList<String> = ArrayList()
        for (s: ParamTransactionType in type!!) {
            if (s.isChecked) {
                selectedType.add(s.type)
            }
        }
        return selectedType
    }

    /**
     * Works like extractSelectedStatus over vehNo, collecting each checked entry's vehno.
     */
    fun extractSelectedVehicles(): ArrayList<String> {
        val selectedVeh: ArrayList<String> = ArrayList()
        for (s: ParamVehicle in vehNo!!) {
            if (s.isChecked) {
                selectedVeh.add(s.vehno)
            }
        }
        return selectedVeh
    }

    // 1 = tagged, 0 = untagged; both are selected unless only tagged ones are wanted
    fun extractTag(): ArrayList<Int> {
        val selectedTag: ArrayList<Int> = ArrayList()
        if (taggedOnly) {
            selectedTag.add(1)
        } else {
            selectedTag.add(0)
            selectedTag.add(1)
        }
        return selectedTag
    }

    /**
     * Object.clone copies field references only, so the copy shares the same lists, list items and
     * Date objects with the original.
     */
    public override fun clone(): VCCFilterParam {
        return super.clone() as VCCFilterParam
    }

    /**
     * Rebuilds an instance by reading values back in exactly the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<VCCFilterParam> {
        override fun createFromParcel(parcel: Parcel): VCCFilterParam {
            return VCCFilterParam(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    // Reached only when the presence int was nonzero; the next int is the count.
                    // For example, 1, 2 followed by two encoded items gives a two-element list,
                    // each item decoded by ParamTransactionStatus.CREATOR from the current parcel
                    // position.
                    val arraylistSize: Int = parcel.readInt()
                    val arrayList: ArrayList<ParamTransactionStatus> =
                        ArrayList(arraylistSize)
                    for (i in 0 until arraylistSize) {
                        arrayList.add(ParamTransactionStatus.CREATOR.createFromParcel(parcel))
                    }

                    arrayList
                },
                if (parcel.readInt() == 0) null else {
                    val arraylistSize: Int = parcel.readInt()
                    val arrayList: ArrayList<ParamTransactionType> =
                        ArrayList(arraylistSize)
                    for (i in 0 until arraylistSize) {
                        arrayList.add(ParamTransactionType.CREATOR.createFromParcel(parcel))
                    }

                    arrayList
                },
                if (parcel.readInt() == 0) null else {
                    val arraylistSize: Int = parcel.readInt()
                    val arrayList: ArrayList<ParamVehicle> = ArrayList(arraylistSize)
                    for (i in 0 until arraylistSize) {
                        arrayList.add(ParamVehicle.CREATOR.createFromParcel(parcel))
                    }

                    arrayList
                },
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<VCCFilterParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VCCFilterParam> = Creator()
    }


    /**
     * 0 means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is stored as 1 or 0 because the reader restores it with readInt() != 0.
        parcel.writeInt(if (taggedOnly) 1 else 0)
        // A 0 marker lets the reader restore null rather than an empty list. A 1 marker is
        // followed by the size and then each element.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val arrayclassToParcel: ArrayList<com.renretia.unified.nets.entities.vcc.transaction.filter.ParamTransactionStatus> =
                this.status!!
            parcel.writeInt(arrayclassToParcel.size)
            val arrayclassToParcelSize: Int = arrayclassToParcel.size
            for (arrayclassToParcelInd in 0 until arrayclassToParcelSize) {
                val arrayclassToParcelVar: ParamTransactionStatus =
                    arrayclassToParcel[arrayclassToParcelInd]
                arrayclassToParcelVar.writeToParcel(parcel, flags)
            }
        }

        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val arrayclassToParcel: ArrayList<com.renretia.unified.nets.entities.vcc.transaction.filter.ParamTransactionType> =
                this.type!!
            parcel.writeInt(arrayclassToParcel.size)
            val arrayclassToParcelSize: Int = arrayclassToParcel.size
            for (arrayclassToParcelInd in 0 until arrayclassToParcelSize) {
                val arrayclassToParcelVar: ParamTransactionType = arrayclassToParcel[arrayclassToParcelInd]
                arrayclassToParcelVar.writeToParcel(parcel, flags)
            }
        }

        if (vehNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val arrayclassToParcel: ArrayList<com.renretia.unified.nets.entities.vcc.transaction.filter.ParamVehicle> =
                this.vehNo!!
            parcel.writeInt(arrayclassToParcel.size)
            val arrayclassToParcelSize: Int = arrayclassToParcel.size
            for (arrayclassToParcelInd in 0 until arrayclassToParcelSize) {
                val arrayclassToParcelVar: ParamVehicle = arrayclassToParcel[arrayclassToParcelInd]
                arrayclassToParcelVar.writeToParcel(parcel, flags)
            }
        }

        // The dates are written as Serializable objects; a null date round-trips as null.
        parcel.writeSerializable(fromDate)
        parcel.writeSerializable(toDate)
    }
}
