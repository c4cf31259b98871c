/*
 * Holds a top-up response with every field nullable, so keys missing from the JSON stay null under
 * Gson. It travels between Android components as a Parcelable. Null Longs are encoded with a
 * presence flag, and the constructor must read the fields in the order they were written.
 */
package com.renretia.unified.nets.entities.prepaid.topup

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrepaidATUInfoResponse(

	@field:SerializedName("elmeLinAmount")
	val elmeLinAmount: Long? = null,

	@field:SerializedName("par")
	val par: String? = null,

	@field:SerializedName("sofCardId")
	val sofCardId: Long? = null,

	@field:SerializedName("sofType")
	val sofType: String? = null,

	@field:SerializedName("thresholdAmount")
	val thresholdAmount: Long? = null
):Parcelable {
	/**
	 * Each readInt runs before its readLong, so a zero flag skips the Long and the next read lands
	 * on the following field. Strings need no flag because readString already returns null.
	 */
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) parcel.readLong() else null,
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readLong() else null,
		parcel.readString(),
		if(parcel.readInt() != 0) parcel.readLong() else null)

	/**
	 * Writes a flag before each Long, e.g. elmeLinAmount 500 gives 1 then 500, while null gives
	 * only 0. Order must match the constructor.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		elmeLinAmount?.let {
			parcel.writeInt(1)
			parcel.writeLong(it) } ?: parcel.writeInt(0)
		parcel.writeString(par)
		sofCardId?.let { parcel.writeInt(1)
			parcel.writeLong(it) } ?: parcel.writeInt(0)
		parcel.writeString(sofType)
		thresholdAmount?.let { parcel.writeInt(1)
			parcel.writeLong(it) } ?: parcel.writeInt(0)

	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PrepaidATUInfoResponse> {
		override fun createFromParcel(parcel: Parcel): PrepaidATUInfoResponse {
			return PrepaidATUInfoResponse(parcel)
		}

		override fun newArray(size: Int): Array<PrepaidATUInfoResponse?> {
			return arrayOfNulls(size)
		}
	}

}
