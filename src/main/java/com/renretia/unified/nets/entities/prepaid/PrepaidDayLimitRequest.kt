/*
 * Holds a day-limit switch with an optional notify flag and per-day amount.
 */
package com.renretia.unified.nets.entities.prepaid

data class PrepaidDayLimitRequest(
    var par: String,
    var isEnableLimit: Boolean,
    var notifyFlag: Boolean? = null,
    var perDayLimit: Long? = null
)
