package com.renretia.unified.nets.entities.user

import V6.b_2

/**
 * id is a non-null Int, and every other field may be null.
 */
data class VersionControl(
    @b_2("appVersion")
    val appVersion: String?,
    @b_2("id")
    val id: Int,
    @b_2("osType")
    val osType: String?,
    @b_2("updateDetail")
    val updateDetail: String?,
    @b_2("updateFlag")
    val updateFlag: String?
) {
}
