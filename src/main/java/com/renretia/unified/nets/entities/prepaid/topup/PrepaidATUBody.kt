package com.renretia.unified.nets.entities.prepaid.topup

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

data class PrepaidATUBody(

	@field:b_2("par")
	val par: String,

	@field:b_2("sofCardId")
	val sofCardId: Long,

	@field:b_2("thresholdAmount")
	val thresholdAmount: Long,

	@field:b_2("topupAmount")
	val topupAmount: Long
):Parcelable {
	/**
	 * Read order must match writeToParcel. The !! on par holds because a non-null String is always
	 * written.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readLong(),
		parcel.readLong(),
		parcel.readLong()
	) {
	}

	/**
	 * Order is fixed: par, sofCardId, thresholdAmount, topupAmount.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(par)
		parcel.writeLong(sofCardId)
		parcel.writeLong(thresholdAmount)
		parcel.writeLong(topupAmount)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PrepaidATUBody> {
		override fun createFromParcel(parcel: Parcel): PrepaidATUBody {
			return PrepaidATUBody(parcel)
		}

		override fun newArray(size: Int): Array<PrepaidATUBody?> {
			return arrayOfNulls(size)
		}
	}

}
