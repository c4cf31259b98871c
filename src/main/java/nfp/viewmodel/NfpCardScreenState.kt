package nfp.viewmodel

import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse
import java.util.Date

/**
 * What the purse top-up payment screen shows of the card (the Success value of
 * NfpCardViewModel's state): balance, card number and expiry, whether it is a credit card, the
 * expiry warning, and the top-up amounts. Amounts are in cents.
 */
data class NfpCardScreenState(
    val balance: Int,
    val cardNumber: String,
    val expiryDate: Date,
    val isCredit: Boolean,
    val expiryValidation: ValidateExpiryResponse?,
    /** Suggested top-up amounts. */
    val amountOptions: List<Int>,
    /** The amount picked so far; null before one is picked. */
    val selectedAmount: Int?,
    /** Upper bound shown in the amount field's hint (the second of its two limits). */
    val maxPercent: Int,
    /** The most that may be topped up on this card. */
    val maxAmount: Int,
)
