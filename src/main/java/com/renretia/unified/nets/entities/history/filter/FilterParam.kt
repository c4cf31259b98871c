/*
 * Holds the history filter choices (tagged-only flag, selected log types and an optional date
 * range) and moves them between Android components as a Parcel. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must be changed together.
 * copy() gives a separate instance so edits to it leave the original untouched.
 */
package com.renretia.unified.nets.entities.history.filter

import com.google.gson.Gson
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date

data class FilterParam(
        var taggedOnly: Boolean = false,
        var logTypeList: ArrayList<LogType>? = null,
        var fromDate: Date? = null,
        var toDate: Date? = null
) : Parcelable {
    // Deep copy through a JSON round trip
    fun copy(): FilterParam {
        val json = Gson().toJson(this)
        return Gson().fromJson(json, FilterParam::class.java).apply {
            fromDate = this@FilterParam.fromDate?.let { Date(it.time) }
            toDate = this@FilterParam.toDate?.let { Date(it.time) }
        }
    }

    private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<LogType>(size).apply {
                    repeat(size) { add(LogType.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (taggedOnly) 1 else 0)
        val list = logTypeList
        if (list == null) {
            parcel.writeInt(0)
        } else {
            // Writing 1 then the size, e.g. a two-item list gives 1, 2, then two LogType records,
            // which the parcel constructor reads back in that order.
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (logType in list) {
                logType.writeToParcel(parcel, flags)
            }
        }
        parcel.writeSerializable(fromDate)
        parcel.writeSerializable(toDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FilterParam> {
            override fun createFromParcel(parcel: Parcel): FilterParam {
                return FilterParam(parcel)
            }

            override fun newArray(size: Int): Array<FilterParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
