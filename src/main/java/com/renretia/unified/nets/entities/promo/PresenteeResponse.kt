/*
 * Promo reply with a nullable code and a nullable presentee list plus a remaining count;
 * null-check both before use.
 */
package com.renretia.unified.nets.entities.promo

import com.google.gson.annotations.SerializedName

data class PresenteeResponse(

    @SerializedName("codePromo")
    val promoCode: String?,

    @SerializedName("listPresentee")
    val presenteeList: ArrayList<Presentee>?,

    @SerializedName("remaining")
    val remaining: Int
)
