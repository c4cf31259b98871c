/*
 * Home card of type Card.Prepaid holding an optional list of NPCHomeResponse items, sendable
 * through a Parcel. Writing and reading must keep the same order: a presence flag, then the size
 * and each item.
 */
package com.renretia.unified.nets.entities.home

import android.os.Parcel
import android.os.Parcelable
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import java.util.ArrayList

class PrepaidCard(
        var listData:ArrayList<NPCHomeResponse>? = null
) : BaseCard() ,Parcelable{
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<NPCHomeResponse>(size).apply {
                    repeat(size) { add(NPCHomeResponse.CREATOR.createFromParcel(parcel)) }
                }
            })

    override fun type(): Int {
        return Card.Prepaid
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrepaidCard> {
            override fun createFromParcel(parcel: Parcel): PrepaidCard {
                return PrepaidCard(parcel)
            }

            override fun newArray(size: Int): Array<PrepaidCard?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = listData
        if (list == null) {
            parcel.writeInt(0)
            // Nothing follows the 0 flag, which matches the constructor stopping after reading it.
            return
        }
        parcel.writeInt(1)
        // For example a three-item list writes 1, 3, then three item records.
        parcel.writeInt(list.size)
        for (item in list) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
