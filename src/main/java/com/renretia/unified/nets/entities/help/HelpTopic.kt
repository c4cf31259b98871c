/*
 * Holds one help FAQ topic mapped by Gson and flattens it into a Parcel for passing between
 * Android components. writeToParcel and CREATOR.createFromParcel walk the fields in one shared
 * order: id, title, content, featured, image, actions, otherActions. Each action is written inline
 * through its own writeToParcel, so it is read back directly through HelpAction.CREATOR.
 */
package com.renretia.unified.nets.entities.help

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class HelpTopic(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("featured")
    val featured: Boolean?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("actions")
    val actions: ArrayList<HelpAction>?,
    @SerializedName("otherActions")
    val otherActions: ArrayList<HelpAction>?
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HelpTopic> {
            // Example: featured = false is written as 1 then 0, so the reader sees 1, reads the
            // next int 0 and yields false. Strings carry no flag because writeString accepts null.
            override fun createFromParcel(parcel: Parcel): HelpTopic {
                // Nullable values are preceded by a presence flag (0 = null)
                return HelpTopic(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ArrayList<HelpAction>().apply {
                        // A present list is written as flag 1, then its size, then each action; an
                        // empty list (1, 0) therefore stays distinct from null (0).
                        val itemsSize = parcel.readInt()
                        for (i in 0 until itemsSize) {
                            add(HelpAction.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else ArrayList<HelpAction>().apply {
                        val itemsSize = parcel.readInt()
                        for (i in 0 until itemsSize) {
                            add(HelpAction.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<HelpTopic?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(content)
        if (featured == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (featured) 1 else 0)
        }
        dest.writeString(image)
        if (actions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the items so the reader's loop knows how many actions to
            // consume.
            dest.writeInt(actions.size)
            for (i in actions) {
                i.writeToParcel(dest, flags)
            }
        }
        // Uses the same layout as actions and must stay last to match the read order.
        if (otherActions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(otherActions.size)
            for (i in otherActions) {
                i.writeToParcel(dest, flags)
            }
        }
    }
}
