/*
 * Outcome of a card read: purse record, prepaid card number, error code, and success and read
 * flags; reading either lateinit field before it is set throws.
 */
package com.renretia.unified.nets.entities

import com.renretia.unified.cepas.purse.PurseRecord

class CardResponse {
    lateinit var record: PurseRecord
    lateinit var prepaidCardNo: String
    var errorCode = 0
    var isSuccess = false
    var isRead = false
}
