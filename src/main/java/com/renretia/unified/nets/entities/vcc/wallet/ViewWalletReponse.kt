/*
 * Holds a wallet record that Gson fills from the JSON keys named by each SerializedName, and that
 * Android can pass between components as a Parcelable. writeToParcel and CREATOR must handle the
 * nine fields in the same order and with the same types, because a Parcel carries no field names.
 * Two helper methods sort walletStatus against the companion's status strings.
 */
package com.renretia.unified.nets.entities.vcc.wallet

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class ViewWalletReponse(
    @field:SerializedName("balance")
    val balance: Int,
    @field:SerializedName("defaultCard")
    val defaultCard: String?,
    @field:SerializedName("cardType")
    val cardType: String?,
    @field:SerializedName("depositAmt")
    val  depositAmount: Int,
    @field:SerializedName("sofId")
    val sofId: Long,
    @field:SerializedName("thresholdAmount")
    val thresholdAmount: Long,
    @field:SerializedName("topupAmt")
    val topUpAmount: Long,
    @field:SerializedName("expDate")
    val expDate: String?,
    @field:SerializedName("walletStatus")
    var walletStatus: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The order is Int, String, String, Int, then three Longs, then two Strings. createFromParcel
     * reads the values back in this exact order, so a field added or moved here must be changed
     * there too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(balance)
        dest.writeString(defaultCard)
        dest.writeString(cardType)
        dest.writeInt(depositAmount)
        dest.writeLong(sofId)
        dest.writeLong(thresholdAmount)
        dest.writeLong(topUpAmount)
        dest.writeString(expDate)
        dest.writeString(walletStatus)
    }

    /**
     * Gives true only for ACTIVE or INSUFFICIENT; a null status, OUTSTANDING or any other value
     * gives false.
     */
    fun isNotSuspended(): Boolean {
        return walletStatus == WALLET_STATUS_ACTIVE || walletStatus == WALLET_STATUS_INSUFFICIENT
    }
    /**
     * A null or empty status counts as pre-active, so a wallet with no status gives true here and
     * false from isNotSuspended.
     */
    fun isPreActive(): Boolean {
        return TextUtils.isEmpty(walletStatus) || walletStatus == WALLET_STATUS_PREACTIVE
    }

    companion object {
        const val WALLET_STATUS_ACTIVE = "ACTIVE"
        const val WALLET_STATUS_OUTSTANDING = "OUTSTANDING"
        const val WALLET_STATUS_PREACTIVE="PREACTIVE"
        const val WALLET_STATUS_INSUFFICIENT = "INSUFFICIENT"
        const val WALLET_STATUS_REAPPLY="REAPPLY"
        const val WALLET_STATUS_PENDING_TERMINATION="PENDING_TERMINATION"
        const val WALLET_STATUS_DEACTIVATING="DEACTIVE_PROGRESS"
        @JvmField
        val CREATOR = object : Parcelable.Creator<ViewWalletReponse> {
            override fun createFromParcel(parcel: Parcel) = ViewWalletReponse(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<ViewWalletReponse?>(size)
        }
    }

}
