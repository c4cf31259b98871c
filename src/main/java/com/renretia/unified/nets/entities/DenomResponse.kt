/*
 * Success flag, list of denominations and maximum top-up amount; denomsList throws if read before
 * it is assigned.
 */
package com.renretia.unified.nets.entities

class DenomResponse {
    var isSuccess = false
    lateinit var denomsList: ArrayList<Int>
    var maxTopup = 0
}
