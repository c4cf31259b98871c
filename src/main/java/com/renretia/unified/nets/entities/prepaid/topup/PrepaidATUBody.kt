/*
 * Carries par, a source card id, a threshold amount and a top-up amount as a Gson request body
 * that can also pass between Android components as a Parcelable. The parcel constructor reads the
 * fields in the order writeToParcel writes them. Swapping two Longs on one side would silently
 * exchange their values.
 */
package com.renretia.unified.nets.entities.prepaid.topup

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrepaidATUBody(

	@field:SerializedName("par")
	val par: String,

	@field:SerializedName("sofCardId")
	val sofCardId: Long,

	@field:SerializedName("thresholdAmount")
	val thresholdAmount: Long,

	@field:SerializedName("topupAmount")
	val topupAmount: Long
):Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readLong(),
		parcel.readLong(),
		parcel.readLong()
	) {
	}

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
