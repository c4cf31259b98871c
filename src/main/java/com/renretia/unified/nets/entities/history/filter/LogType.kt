/*
 * A selectable kind of history log: a numeric type code, a display name and a checked flag, sent
 * through a Parcel as type, name and checked-as-int in that order. initLogTypeList builds the
 * default set of four unchecked entries with names read from string resources.
 */
package com.renretia.unified.nets.entities.history.filter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renretia.unified.nets.R
import java.util.ArrayList

data class LogType(
        var type:Int,
        var name:String,
        var isChecked:Boolean = false
) : Parcelable {

    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0) {}

    companion object {
        const val MOTORING = 1
        const val TRANSIT = 0
        const val TOP_UP = 2
        const val OTHERS = 3

        /**
         * Returns a new list each call in the order transit, motoring, top-up, others, so callers
         * may tick entries without affecting other lists.
         */
        fun initLogTypeList(context: Context):ArrayList<LogType>{
            var transit = LogType(TRANSIT, context.resources.getString(R.string.title_transit))
            var motoring = LogType(MOTORING, context.resources.getString(R.string.title_motoring))
            var topUp = LogType(TOP_UP, context.resources.getString(R.string.title_top_up))
            var others = LogType(OTHERS, context.resources.getString(R.string.title_others))
            return arrayListOf(transit,motoring,topUp,others)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<LogType> {
            override fun createFromParcel(parcel: Parcel): LogType {
                return LogType(parcel)
            }

            override fun newArray(size: Int): Array<LogType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(name)
        // Stored as 1 or 0 because the constructor reads it back with readInt() != 0.
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }


}
