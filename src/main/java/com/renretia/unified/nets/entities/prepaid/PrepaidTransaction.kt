package com.renretia.unified.nets.entities.prepaid

import json.JsonKey

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Defaults are 0 for numbers and "" for strings, yet every field stays nullable, so null is still
 * possible.
 */
@Parcelize
data class PrepaidTransaction(
    @JsonKey("aftBalance")
    val aftBalance: Int? = 0,
    @JsonKey("amount")
    val amount: Int? = 0,
    @JsonKey("currencyCode")
    var currencyCode: String? = "",
    @JsonKey("description")
    val description: String? = "",
    @JsonKey("merchantAddress")
    val merchantAddress: String? = "",
    @JsonKey("merchantName")
    val merchantName: String? = "",
    @JsonKey("status")
    val status: String? = "",
    @JsonKey("tid")
    val tid: String? = "",
    @JsonKey("txnDate")
    val txnDate: Long? = 0,
    @JsonKey("txnFee")
    val txnFee: Int? = 0,
    @JsonKey("txnRefNum")
    val txnRefNum: String? = "",
    @JsonKey("txnServiceName")
    val txnServiceName: String? = "",
    @JsonKey("txnType")
    val txnType: String? = "",
    @JsonKey("title")
    val title: String? = "",
    @JsonKey("additionalInfo")
    val additionalInfo: String? = "",
    @JsonKey("stan")
    val stan: String? = "",
    var textSection: String? = null,
    @Transient
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Builds a section-header row: only textSection is set, so amount stays 0 and title stays "".
     */
    constructor(sectionText: String) : this() {
        this.textSection = sectionText
    }
}
