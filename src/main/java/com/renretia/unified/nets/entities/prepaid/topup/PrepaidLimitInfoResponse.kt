/*
 * Describes a prepaid limit setting for Gson and Android parcels. writeToParcel and the parcel
 * constructor share one fixed order: a Boolean as an int, two Longs, another Boolean as an int,
 * par, then userLimit. A change on one side must be mirrored on the other.
 */
package com.renretia.unified.nets.entities.prepaid.topup

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrepaidLimitInfoResponse(

	@field:SerializedName("limitEnabled")
	val limitEnabled: Boolean,

	@field:SerializedName("maxLimit")
	val maxLimit: Long,

	@field:SerializedName("minLimit")
	val minLimit: Long,

	@field:SerializedName("notificationFlag")
	val notificationFlag: Boolean,

	@field:SerializedName("par")
	val par: String,

	@field:SerializedName("userLimit")
	val userLimit: Long
):Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readInt() != 0,
		parcel.readLong(),
		parcel.readLong(),
		parcel.readInt() != 0,
		parcel.readString()!!,
		parcel.readLong()
	)



	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PrepaidLimitInfoResponse> {
		override fun createFromParcel(parcel: Parcel): PrepaidLimitInfoResponse {
			return PrepaidLimitInfoResponse(parcel)
		}

		override fun newArray(size: Int): Array<PrepaidLimitInfoResponse?> {
			return arrayOfNulls(size)
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Booleans travel as ints: true writes 1 and false writes 0, and the constructor treats
		// any non-zero int as true.
		parcel.writeInt(if (limitEnabled) 1 else 0)
		parcel.writeLong(maxLimit)
		parcel.writeLong(minLimit)
		parcel.writeInt(if (notificationFlag) 1 else 0)
		parcel.writeString(par)
		parcel.writeLong(userLimit)
	}
}
