package com.renretia.unified.nets.utils

/**
 * What the purse screens do once the card has been read (or once NFC is available):
 * the action waiting on the home tab, the purse detail screen and the help pages.
 */
enum class NfpAction {
    NONE,
    TOP_UP,
    NFP_HISTORY,
    NPC_CHECK_HISTORY,
    AUTOPASS_REFUND,
    AUTOPASS_SERVICES,
    CARD_PROFILE,
    ATU_REGISTRATION,
    CHECK_PENDING,
    ATU_ACTIVATE,
    AUTOPASS_CHECK_REFUND
}
