/*
 * Carries a refund result, read from JSON by Gson, between Android components as a Parcelable.
 * writeToParcel and the parcel constructor must keep the same field order.
 */
package com.renretia.unified.nets.entities.prepaid.termination

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class RefundToCreditCard(

	@field:SerializedName("par")
	val par: String? = null,

	@field:SerializedName("refundTxnID")
	val refundTxnId: String?=null
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(par)
		parcel.writeString(refundTxnId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RefundToCreditCard> {
		override fun createFromParcel(parcel: Parcel): RefundToCreditCard {
			return RefundToCreditCard(parcel)
		}

		override fun newArray(size: Int): Array<RefundToCreditCard?> {
			return arrayOfNulls(size)
		}
	}

}
