package com.renretia.unified.nets.utils

/**
 * Outcome of an ATU activation on the card. The two-letter values are the gateway's refusal codes
 * that the app tells apart; SERVER_ERROR covers any other code than "00".
 */
enum class ResultCode {
    SUCCESS,
    INVALID,
    CARD_REMOVED,
    CONNECTION_ISSUE,
    HANDSHAKE_FAILED,
    SERVER_ERROR,
    ERROR,
    F2,
    D8,
    F4,
    D5,
    G6,
    H2,
    D2,
    D3,
    G7,
    G8
}
