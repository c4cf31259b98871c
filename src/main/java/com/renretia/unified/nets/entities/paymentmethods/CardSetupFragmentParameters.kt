/*
 * Mutable bundle of options for a card setup screen. Every field defaults to false, zero or null,
 * so callers set only what they need.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

data class CardSetupFragmentParameters(
    var shouldSaveCard: Boolean = false,
    var prepaidCard: NPCHomeResponse? = null,
    var showPreAuthorizationText: Boolean = false,
    var isBackToRefund: Boolean = false,
    var reqData: CysaVioRequest? = null,
    var sofId: Long = 0L,
    var isRemoveNC: NetsSOFResponse? = null
)
