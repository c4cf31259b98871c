package topup2

/**
 * What the card entered on the card-setup screen is for (CardTopupHandler.submitCardDetails):
 * a purse (NFP) top-up, replacing a saved card, or anything else (add the card for auto top-up,
 * or a one-off VCC wallet top-up).
 */
enum class TopupType(val descr: String) {
    NFP("NFP"),
    REPLACE("REPLACE"),
    OTHERS("OTHERS"),
}
