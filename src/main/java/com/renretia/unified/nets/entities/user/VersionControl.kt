/*
 * Describes app version and update details per OS type, with an integer id; every string field may
 * be null.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName

data class VersionControl(
    @SerializedName("appVersion")
    val appVersion: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("osType")
    val osType: String?,
    @SerializedName("updateDetail")
    val updateDetail: String?,
    @SerializedName("updateFlag")
    val updateFlag: String?
) {
}
