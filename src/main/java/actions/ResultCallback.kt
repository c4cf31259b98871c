/*
 * Drives the top-up screen's Compose form and reacts to the 3DS verification result. The form
 * function reads PurseTopUpFragment's states on each recomposition and derives whether submit is
 * allowed. It passes callback objects that write back into those states, so every edit triggers a
 * redraw through them. Kind 0 of ResultCallback takes the fragment-result bundle. On success it
 * either clears the form for another top-up or moves on to PurseComposeFragment; on failure it
 * shows an error dialog.
 */
package actions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.cardpayment.isLuhnValid
import app.compose.CardPaymentScreen
import app.compat.CompatHelper
import app.layout.AdaptiveLayout
import app.ui.BaseFragment
import app.ui.util.CommonUtils
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import purse2.PurseComposeFragment

/**
 * Kind 0 handles the "3DS_VERIFICATION_REQUEST" result bundle. Kind 1 supplies the screen content
 * ([Content]).
 */
class ResultCallback(
    val fragment: PurseTopUpFragment,
    val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(requestKey: Any?, bundle: Any?): Unit {
        when (kind) {
            0 -> {
                val key = requestKey as String
                val result = bundle as Bundle
                // At TIRAMISU and above the value is read through CompatHelper. Below that, the
                // untyped getParcelable reads KEY_3DS_RESULT, and an absent key gives null, which
                // the nullable cast keeps.
                val data = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    CompatHelper.get3dsResult(result) as Parcelable?
                } else {
                    result.getParcelable<Parcelable>("KEY_3DS_RESULT")
                }) as Prepaid3DSCallbackData?
                val resetInputs = result.getBoolean("KEY_ATU_RESET_INPUTS")
                // Success is an error code of 0, "" or null. Null data also counts, since
                // data?.errorCode is then null. Any other code, such as 1, goes to the error
                // dialog.
                if (listOf<Any?>(0, "", null).contains(data?.errorCode)) {
                    if(resetInputs){

                        //Reset UI
                        fragment.cvvLengthState.intValue = 0
                        fragment.cardNumberState.value = CommonUtils.clearText(fragment.cardNumberState.value)
                        fragment.cardNameState.value = CommonUtils.clearText(fragment.cardNameState.value)
                        fragment.cardExpiryState.value = CommonUtils.clearText(fragment.cardExpiryState.value)
                        fragment.payerInfoState.value = CommonUtils.clearText(fragment.getPayerInfo())
                        // Back to the neutral icon, as no card type is known for the emptied
                        // number.
                        fragment.iconState.intValue  = R.drawable.icon_secure
                        // Unticking the box, together with the amount reset above, keeps submit
                        // disabled until the form is filled again.
                        fragment.submittingState.value = false

                        //Clear errors
                        fragment.cardNumberError.value = null
                        fragment.cardNameError.value = null
                        fragment.expiryError.value = null
                    }else{
                        fragment.dismissProgress()
                        val holder = fragment.presenter?.fragmentHolder
                        if (holder != null) {
                            // The fragment's init block set the holder's target to the fragment
                            // itself, so the cast holds. The replacement goes into
                            // R.id.contentFrame of the fragment's parent manager.
                            val parent = holder.target as PurseTopUpFragment
                            BaseFragment.replaceFragmentDefault(
                                parent,
                                parent.parentFragmentManager,
                                R.id.contentFrame,
                                PurseComposeFragment(), false, 24
                            )
                        }
                    }

                } else {
                    // A missing message shows an empty body under the transaction-failed title.
                    fragment.showErrorDialog( fragment.getString(R.string.transaction_failed),data?.errorMessage ?: "")
                }
            }
        }
    }

    /** Kind 1: the top-up form, the content of the screen's ComposeView. */
    @Composable
    fun Content() {
        val title = stringResource(R.string.error_transaction_cardNumber)
        val text = stringResource(R.string.error_transaction_card_name)
        AdaptiveLayout.AdaptiveContent(false) {
            // Arguments go in the form's order (name error, then number error), so text lands in
            // nameError and title in cardNumberError.
            TopUpCardForm(fragment, text, title)
        }
    }
}

/**
 * The card form of PurseTopUpFragment: the screen's states in, its callbacks out. The name and
 * expiry states are crossed as the callbacks fill them (cardExpiryState holds the name,
 * cardNameState the expiry), payerInfoState holds the CVV and cvvLengthState the chosen amount.
 */
@Composable
private fun TopUpCardForm(fragment: PurseTopUpFragment, nameError: String, cardNumberError: String) {
    val expiryError = stringResource(R.string.error_transaction_card_expiration_date2)
    val cardNumber = fragment.cardNumberState.value
    val cardName = fragment.cardExpiryState.value
    val cardExpiry = fragment.cardNameState.value
    val cvv = fragment.payerInfoState.value
    val amount = fragment.cvvLengthState.intValue
    // checked is the tick box, kept in submittingState and toggled by onCheckChanged.
    val checked = fragment.submittingState.value
    // Submit needs every field filled without an error, an amount and the box ticked.
    val submitEnabled = fragment.cardNumberError.value == null && fragment.cardNameError.value == null &&
        fragment.expiryError.value == null && fragment.cvvError.value == null &&
        cardNumber.text.isNotBlank() && cardName.text.isNotBlank() && cardExpiry.text.isNotBlank() &&
        cvv.text.length == fragment.cvvLength.intValue && amount > 0 && checked
    // One instance serves both number callbacks: a Luhn result of false shows the card-number
    // error, and true clears it. Example: "4111 1111 1111 1111" is filtered to 16 digits, passes
    // Luhn and clears the error.
    val cardNumberCheck = NameValidationCallback(fragment, cardNumberError, 1)
    // Each recomposition builds new callback objects. They keep nothing beyond their constructor
    // values, so all form state stays in the fragment.
    CardPaymentScreen(
        record = fragment.purseRecord,
        selectedAmount = amount,
        cardNumber = cardNumber,
        cardName = cardName,
        cardExpiry = cardExpiry,
        cvv = cvv,
        cvvLength = fragment.cvvLength.intValue,
        cardTypeIcon = fragment.iconState.intValue,
        cardNumberError = fragment.cardNumberError.value,
        cardNameError = fragment.cardNameError.value,
        cardExpiryError = fragment.expiryError.value,
        cvvError = fragment.cvvError.value,
        isChecked = checked,
        isSubmitEnabled = submitEnabled,
        onAmountSelected = PurseTopupStateCallback(fragment, 6),
        onCardNumberValueChange = PurseTopupStateCallback(fragment, 0),
        onCardNameValueChange = NameValidationCallback(fragment, nameError, 0),
        onCardExpiryValueChange = PurseTopupStateCallback(fragment, 1),
        onCardCvvValueChange = PurseTopupStateCallback(fragment, 2),
        onCardTypeDetected = PurseTopupStateCallback(fragment, 3),
        onCardNumberFilled = { number: String -> cardNumberCheck(number.filter { c -> c.isDigit() }.isLuhnValid()) },
        onCardNumberNotFilled = { cardNumberCheck(true) },
        onCardExpiryCheck = { valid: Boolean -> PurseTopupStateCallback(fragment, 4)(if (valid) null else expiryError) },
        onCheckChanged = { fragment.submittingState.value = !fragment.submittingState.value },
        onBack = { fragment.parentFragmentManager.popBackStack() },
        // The camera permission result opens the card scanner (the screen's resultLauncher).
        onScanCard = { fragment.resultLauncher.launch(Manifest.permission.CAMERA) },
        onSubmit = CardDetailsSubmitCallback(fragment)
    )
}
