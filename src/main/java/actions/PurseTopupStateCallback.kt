/*
 * Applies form input events from the top-up screen to PurseTopUpFragment's Compose states and sets
 * the matching error strings, so the next recomposition shows them. Text events store the new
 * value and validate it. The card type event picks the brand icon and CVV length and rechecks the
 * stored CVV. A scan result fills every field at once. Field roles follow the crossed mapping the
 * form uses: cardNameState carries the expiry and payerInfoState the CVV.
 */
package actions

import androidx.compose.ui.text.input.TextFieldValue
import app.cardscan.ScanCardResult
import app.ui.util.CommonUtils
import app.validation.AuthenticatorFlags
import com.renretia.unified.nets.R

/**
 * One callback type serves several inputs, chosen by kind. The kind fixes what input must be: TextFieldValue for
 * 0 to 2, String? for 3 and 4, ScanCardResult for 5, and Int otherwise. Any other type fails the
 * cast.
 */
class PurseTopupStateCallback(
    val fragment: PurseTopUpFragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val value = input as TextFieldValue
                fragment.cardNumberState.value = value
            }
            1 -> {
                val value = input as TextFieldValue
                fragment.cardNameState.value = value

                // expiry validation
                val cardExpiryInput = fragment.cardNameState.value.text
                // Reads back the value just stored, so the check always sees the new expiry text.
                fragment.expiryError.value = when {
                    AuthenticatorFlags.isExpiryInvalid(cardExpiryInput) ->
                        fragment.getString(R.string.error_transaction_card_expiration_date2)

                    else -> null
                }
            }
            2 -> {
                val value = input as TextFieldValue
                fragment.payerInfoState.value = value

                // Any text shorter than cvvLength is an error, empty text included: with length 3,
                // "12" and "" show the error and "123" clears it.
                fragment.cvvError.value =
                    if (value.text.length < fragment.cvvLength.intValue)
                        fragment.getString(R.string.error_transaction_cvv)
                    else null
            }
            3 -> {
                val value = input as String?
                fragment.iconState.intValue = when (value) {
                    "0" -> R.drawable.ic_mastercard_logo
                    "1" -> R.drawable.ic_visa
                    "2" -> R.drawable.ic_shazam
                    else -> R.drawable.icon_secure
                }

                // CVV length: 4 for card type "2", else 3
                val newLength = if (value == "2") 4 else 3
                fragment.cvvLength.intValue = newLength

                val cvv = fragment.getPayerInfo().text

                // Unlike kind 2, an empty CVV clears the error here. Example: type "2" sets length
                // 4, so a stored "123" gets the error, while "1234" or "" get none.
                fragment.cvvError.value =
                    when {
                        cvv.length == fragment.cvvLength.intValue -> null
                        cvv.isNotEmpty() -> fragment.getString(R.string.error_transaction_cvv)
                        else -> null
                    }
            }
            4 -> {
                val value = input as String?
                fragment.expiryError.value = value
            }
            5 -> {
                val result = input as ScanCardResult

                fragment.cardNumberState.value =
                    CommonUtils.toTextFieldValue(result.cardNumber)
                fragment.cardNameState.value =
                    CommonUtils.toTextFieldValue(result.cardExpiry)
                fragment.cardExpiryState.value =
                    CommonUtils.toTextFieldValue(result.cardName)
                // The CVV is emptied while the other fields take the scanned values.
                fragment.payerInfoState.value =
                    CommonUtils.clearText(fragment.getPayerInfo())

                fragment.iconState.intValue =
                    when (result.cardType) {
                        "0" -> R.drawable.ic_mastercard_logo
                        "1" -> R.drawable.ic_visa
                        "2" -> R.drawable.ic_shazam
                        else -> R.drawable.icon_secure
                    }

                // Taken as given from the scan. TopUpCardForm requires the CVV length to match it
                // exactly before submit.
                fragment.cvvLength.intValue = result.cvvMaxLength

                // error mapping
                fragment.cardNumberError.value =
                    if (!result.isCardNumberValid)
                        fragment.getString(
                            R.string.error_transaction_cardNumber
                        )
                    else null

                // Only the number and expiry errors are set from the scan. cardNameError and
                // cvvError keep their earlier values.
                fragment.expiryError.value =
                    if (result.isCardExpired)
                        fragment.getString(
                            R.string.error_transaction_card_expiration_date2
                        )
                    else null
            }
            else -> {
                // Kind 6 in the form: the selected top-up amount, stored in cvvLengthState. Submit
                // requires it to be above 0.
                val value = input as Int
                fragment.cvvLengthState.intValue = value
            }
        }
    }
}
