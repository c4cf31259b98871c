/*
 * Mutable holder for an activeSof count, a boolean flag and an optional NetsSOFResponse.
 */
package com.renretia.unified.nets.entities.paymentmethods

data class CountActiveSof(var netsclickOnOtherDevice:Boolean = false,var activeSof:Int = 0,var ncRemove:NetsSOFResponse? = null)
