/*
 * Delete-account reply with a nullable success flag and message from Gson.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class DeleteAccount(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("message")
    val message: String?,
)
