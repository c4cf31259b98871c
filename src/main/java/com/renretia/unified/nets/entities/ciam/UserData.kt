/*
 * Gson maps a JSON user record onto these nullable fields by their key names, nesting the address
 * as an Address object; absent keys stay null.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class UserData (
    @field:SerializedName("nric")
    val nric: String?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("email")
    val email: String?,
    @field:SerializedName("areaCode")
    val areaCode: String?,
    @field:SerializedName("mobileNo")
    val mobileNo: String?,
    @field:SerializedName("dob")
    val dob: String?,
    @field:SerializedName("address")
    val address: Address?
)
