/*
 * Models a top-up request body whose JSON keys come from SerializedName, and which can also be
 * passed through an Android Parcel. writeToParcel and the private Parcel constructor move the
 * eleven fields in the same fixed order. Any field added or reordered must change in both places
 * at the same position.
 */
package com.renretia.unified.nets.entities.nfp

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class CysaVioNCRequest(
		@SerializedName("nfpCardNo")
		val nfpCardNo: String?,

		@SerializedName("topupType")
		val topupType: String,

		@SerializedName("ncId")
		val ncId: Long,

		@SerializedName("t0205")
		val t0205: String,

		@SerializedName("nfpBalance")
		val nfpBalance: Long,

		@SerializedName("tpuAmt")
		val topUpAmount: Long,

		@SerializedName("muid")
		val muid: String,

		@SerializedName("muuid")
		val muuid: String,

		@SerializedName("authCode")
		val authCode: String,

		@SerializedName("productCode")
		val productCode: String,

		@SerializedName("token")
		val token: String,

	) : Parcelable {
	/**
	 * Reads follow the write order exactly. Only nfpCardNo may come back null, and every other
	 * string uses !!, so it throws if it was written as null.
	 */
	private constructor(parcel: Parcel)
			: this(
				parcel.readString(),
				parcel.readString()!!,
				parcel.readLong(),
				parcel.readString()!!,
				parcel.readLong(),
				parcel.readLong(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!
			)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {

		parcel.writeString(nfpCardNo)
		parcel.writeString(topupType)
		parcel.writeLong(ncId)
		parcel.writeString(t0205)
		parcel.writeLong(nfpBalance)
		parcel.writeLong(topUpAmount)
		parcel.writeString(muid)
		parcel.writeString(muuid)
		parcel.writeString(authCode)
		parcel.writeString(productCode)
		parcel.writeString(token)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CysaVioNCRequest> {
			override fun createFromParcel(parcel: Parcel): CysaVioNCRequest {
				return CysaVioNCRequest(parcel)
			}

			override fun newArray(size: Int): Array<CysaVioNCRequest?> {
				return arrayOfNulls(size)
			}
		}
	}
}
