/*
 * Holds the card values the top-up screen shows, with amounts in cents, and turns the selected
 * amount into display text.
 */
package nfp.viewmodel

import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse
import java.util.ArrayList
import java.util.Date
import formatting.StringConcat

data class NfpCardScreen(
    val balance: Int,
    val canNo: String,
    val expDate: Date,
    val atuEnabled: Boolean,
    val topupAmounts: ArrayList<Int?>,
    val maxDenom: Int,
    val selectedAmount: Int,
    val topupFee: Int,
    val validateExpiryResponse: ValidateExpiryResponse?,
    val minDenom: Int
) {
    fun formatSelectedAmount(): String {
        // Divides cents by 100 as a Float, so 1500 becomes 15.0 before StringConcat formats it.
        val amount: Float = selectedAmount.toFloat() / 100
        return StringConcat.formatDecimal(',', '.', StringConcat.numberPattern(3, 2, 2), amount)
    }
}
