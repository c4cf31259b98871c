package com.renretia.unified.nets.entities.nfp

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

data class CysaVioNCRequest(
		@b_2("nfpCardNo")
		val nfpCardNo: String?,

		@b_2("topupType")
		val topupType: String,

		@b_2("ncId")
		val ncId: Long,

		@b_2("t0205")
		val t0205: String,

		@b_2("nfpBalance")
		val nfpBalance: Long,

		@b_2("tpuAmt")
		val topUpAmount: Long,

		@b_2("muid")
		val muid: String,

		@b_2("muuid")
		val muuid: String,

		@b_2("authCode")
		val authCode: String,

		@b_2("productCode")
		val productCode: String,

		@b_2("token")
		val token: String,

	) : Parcelable {
	/**
	 * Reads fields in the same order writeToParcel writes them, so adding or moving a field means
	 * changing both places. Only nfpCardNo may be read back as null. The other strings use !! and
	 * throw on null.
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
