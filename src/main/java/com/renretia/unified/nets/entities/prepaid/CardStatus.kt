/*
 * Groups string constants for card states and transit flags in a companion object, and the class
 * itself holds no state.
 */
package com.renretia.unified.nets.entities.prepaid

@Suppress("unused")
class CardStatus {


    companion object {
        @JvmField
        val STATUS_PRE_ACTIVE = "PREACTIVE"

        @JvmField
        val STATUS_ACTIVE = "ACTIVE"

        @JvmField
        val STATUS_SUSPENDED = "SUSPENDED"

        @JvmField
        val STATUS_LOCKED = "LOCKED"

        @JvmField
        val STATUS_VOID = "VOID"

        @JvmField
        val STATUS_BLOCKED = "BLOCKED"

        @JvmField
        val STATUS_ERROR = "ERROR"

        @JvmField
        val STATUS_TRM1 = "TRM1"

        @JvmField
        val STATUS_TRM2 = "TRM2"

        @JvmField
        val STATUS_TRM3 = "TRM3"

        @JvmField
        val STATUS_EXP1 = "EXP1"

        @JvmField
        val STATUS_EXP2 = "EXP2"

        @JvmField
        val STATUS_EXP3 = "EXP3"

        @JvmField
        val STATUS_EXP4 = "EXP4"

        @JvmField
        val STATUS_PROCESSING = "PROCESSING"

        /**
         * The name and value differ here: STATUS_SUCCESS holds "SUCCESSFUL", so any match must use
         * the value, not the constant name.
         */
        @JvmField
        val STATUS_SUCCESS = "SUCCESSFUL"

        @JvmField
        val STATUS_LOW_FUND="LOW_FUND"

        /**
         * The FLAG_ constants form a second group, separate from the STATUS_ values above.
         */
        @JvmField
        val FLAG_TRANSIT_ALLOWED = "TRANSIT_ALLOWED"

        @JvmField
        val FLAG_TRANSIT_NOT_ALLOWED = "TRANSIT_NOT_ALLOWED"

        @JvmField
        val FLAG_LOW_FUND_TRANSIT_NOT_ALLOWED = "LOW_FUND_TRANSIT_NOT_ALLOWED"
    }
}
