package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * Every field is nullable, so any of them may be missing.
 */
data class UserData (
    @field:b_2("nric")
    val nric: String?,
    @field:b_2("name")
    val name: String?,
    @field:b_2("email")
    val email: String?,
    @field:b_2("areaCode")
    val areaCode: String?,
    @field:b_2("mobileNo")
    val mobileNo: String?,
    @field:b_2("dob")
    val dob: String?,
    @field:b_2("address")
    val address: Address?
)
