/*
 * Describes one prepaid transaction that Gson reads from JSON and that moves between Android
 * components as a Parcelable. Beside the keyed fields, textSection and the transient isSelected
 * flag hold extra state, and the secondary constructor builds an entry that carries only section
 * text.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PrepaidTransaction(
    @SerializedName("aftBalance")
    val aftBalance: Int? = 0,
    @SerializedName("amount")
    val amount: Int? = 0,
    @SerializedName("currencyCode")
    var currencyCode: String? = "",
    @SerializedName("description")
    val description: String? = "",
    @SerializedName("merchantAddress")
    val merchantAddress: String? = "",
    @SerializedName("merchantName")
    val merchantName: String? = "",
    @SerializedName("status")
    val status: String? = "",
    @SerializedName("tid")
    val tid: String? = "",
    @SerializedName("txnDate")
    val txnDate: Long? = 0,
    @SerializedName("txnFee")
    val txnFee: Int? = 0,
    @SerializedName("txnRefNum")
    val txnRefNum: String? = "",
    @SerializedName("txnServiceName")
    val txnServiceName: String? = "",
    @SerializedName("txnType")
    val txnType: String? = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("additionalInfo")
    val additionalInfo: String? = "",
    @SerializedName("stan")
    val stan: String? = "",
    var textSection: String? = null,
    @Transient
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * All other fields keep their defaults, so amount is 0 and title is empty, and only
     * textSection sets this entry apart.
     */
    constructor(sectionText: String) : this() {
        this.textSection = sectionText
    }
}
