/*
 * Gson-mapped card statement with balance, card number, expiry, wallet status and a
 * PrepaidTransaction list; every field is nullable, so missing keys stay null.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName

data class NPCTransactionList (
    @SerializedName("balance") val balance: Int?,
    @SerializedName("cardNo") val cardNo: String?,
    @SerializedName("expDate") val expDate: String?,
    @SerializedName("transactions") val transactions: java.util.ArrayList<PrepaidTransaction>?,
    @SerializedName("walletStatus") val walletStatus: String?)
