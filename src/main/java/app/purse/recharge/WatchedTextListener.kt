/*
 * Validates an edited field's text and updates the owner's views, with the integer kind choosing
 * both the owner's type and the rules. Depending on the kind, it enables or disables buttons,
 * shows or hides error lines, and syncs a typed amount with a matching radio button. On each edit,
 * onTextChanged runs before afterTextChanged. For kinds 2, 4, 13 and 14 it first disables the
 * confirm button or hides the error, and afterTextChanged then decides again from the final text.
 * The private extension properties at the end map the names used in the branches onto the real
 * view names of each binding.
 */
package app.purse.recharge

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.RadioButton
import cardlink.ui.LinkCardFragment as CreditCardDialogFragment
import app.prepaid.PrepaidCardFragment as ResetPasswordFragment
import app.payment.fragments.PromoCodeFragment
import app.prepaid.ui.PrepaidTopUpFragment
import scan2pay.input.Scan2PayInputFragment
import nets.webview.PinPresenter
import app.refund2.AutopassRefundRequestFragment
import ui.checkemail.ForgotPasswordFragment
import app.vehicle2.EditVehicleFragment as EditVehicleDialogFragment
import elmelin.config.view.PrepaidATUConfigFragment
import databinding.FragmentPrepaidATUConfigBinding
import app.binding.AlertBinding
import app.binding.FragmentLinkCardBinding
import app.binding.FragmentPrepaidTopUpUnlinkedBinding
import app.binding.FragmentPrepaidVirtualLinkCardBinding
import app.binding.SubmitBinding
import com.renretia.unified.databinding.FragmentEditVehicleDetailBinding
import com.renretia.unified.databinding.FragmentScan2payinputBinding
import com.renretia.unified.databinding.NfpSofCcInputDialogBinding
import com.renretia.unified.nets.R
import app.topup.TopUpAmountFragment as TopUpFundDialogFragment
import app.handlers.CcInputDialog
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.math.BigDecimal
import java.util.Objects
import promo.PromoCodesFragment

/**
 * Owner types: 0 PurseRechargeFragment, 2 PrepaidTopUpFragment, 3 AutopassRefundRequestFragment, 4
 * PromoCodeFragment, 6 PinPresenter, 7 TopUpFundDialogFragment, 8 ResetPasswordFragment, 13
 * CreditCardDialogFragment, 14 ForgotPasswordFragment, 15 Scan2PayInputFragment, 16 CcInputDialog,
 * 18 PromoCodesFragment, 19 EditVehicleDialogFragment. Any other kind reaching afterTextChanged
 * uses PrepaidATUConfigFragment.
 */
class WatchedTextListener(val owner: Any, val kind: Int) : TextWatcher {
    constructor() : this(arrayOf(3, 7), 1)

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                // TextUtils.isEmpty treats null as empty, so a null editable also resets the radio
                // selection. amountText is set before selectMatchingAmount runs.
                if (TextUtils.isEmpty(editable?.toString())) {
                    (owner as PurseRechargeFragment).resetRadioSelection()
                } else {
                    val fragment = owner as PurseRechargeFragment
                    fragment.amountText = editable?.toString()
                    fragment.selectMatchingAmount()
                }
            }
            2 -> {
                val input = editable.toString()
                // This is true only for length 3 or 0. Either a full 3-character entry or a
                // cleared field removes the error and tint. At lengths 1, 2 or 4 and up, the
                // button stays disabled from onTextChanged.
                if ((input.length > 0 && input.length == 3) || input.length == 0) {
                    val dialogFragment = owner as PrepaidTopUpFragment
                    dialogFragment.getBinding().cvvLayout.setError(null as CharSequence?)
                    dialogFragment.getBinding().cvvField.background.clearColorFilter()
                    val text = dialogFragment.getBinding().expiryInput.text
                    // Confirm also needs the field aliased expiryInput, which is cardNumberInput
                    // in this binding, to have text, and dialogShown to be true.
                    dialogFragment.getBinding().btnConfirm.isEnabled = !text.isNullOrEmpty() && dialogFragment.dialogShown
                }
            }
            3 -> {
                val emailText = editable.toString()
                val fragment = owner as AutopassRefundRequestFragment
                // This runs on every edit, so the error line toggles as the user types.
                if (!fragment.emailPattern.matches(emailText)) {
                    fragment.getBinding().tvEmailError.visibility = View.VISIBLE
                } else {
                    fragment.getBinding().tvEmailError.visibility = View.GONE
                }
            }
            4 -> {
                // Null, empty and whitespace-only text such as "   " all count as invalid.
                val valid = editable != null && editable.length != 0 && !editable.isBlank()

                val fragment = owner as PromoCodeFragment
                fragment.getBinding().btnApply.isEnabled = valid

                // Continue is enabled when the field is blank or the presenter already has a
                // promoCode. For example, typing "ABC" with no promoCode enables Apply and
                // disables Continue.
                fragment.getBinding().btnContinue.isEnabled = !valid || (fragment.promoSelection?.promoCode as String?) != null
            }
            6 -> {
                // A null editable becomes "", so only exactly 6 characters enable Confirm, while 5
                // or 7 disable it.
                val pin = editable?.toString() ?: ""
                val fragment = owner as PinPresenter
                fragment.getBinding().btnConfirm.isEnabled = pin.length == 6
            }
            7 -> {
                // This follows the same rule as kind 0, with TopUpFundDialogFragment as the owner.
                if (TextUtils.isEmpty(editable?.toString())) {
                    (owner as TopUpFundDialogFragment).resetRadioSelection()
                } else {
                    val fragment = owner as TopUpFundDialogFragment
                    fragment.selectedAmount = editable?.toString()
                    fragment.checkMatchingAmount()
                }
            }
            8 -> {
                val emailText = editable.toString()
                val fragment = owner as ResetPasswordFragment
                // Each edit first restores the default message. Invalid text then replaces it with
                // the error text and shows it, and valid text hides the message.
                fragment.getBinding().tvMessage.setText(R.string.forget_password_secure_msg)
                if (!fragment.emailPattern.matches(emailText)) {
                    fragment.getBinding().tvMessage.setText(R.string.errortxt_email_invalid)
                    fragment.getBinding().btnSubmit.isEnabled = false
                    fragment.getBinding().tvMessage.visibility = View.VISIBLE
                } else {
                    fragment.getBinding().btnSubmit.isEnabled = true
                    fragment.getBinding().tvMessage.visibility = View.GONE
                }
            }
            13 -> {
                val input = editable.toString()
                // This uses the same length rule as kind 2. Confirm also needs a card number, an
                // expiry, tutorialShown and isDirty.
                if ((input.length > 0 && input.length == 3) || input.length == 0) {
                    val dialogFragment = owner as CreditCardDialogFragment
                    val dialogBinding = dialogFragment.getBinding()
                    dialogBinding.cvvLayout.setError(null as CharSequence?)
                    dialogBinding.cvvField.background.clearColorFilter()
                    dialogBinding.btnConfirm.isEnabled = !dialogBinding.cardNumberInput.text.isNullOrEmpty() &&
                        !dialogBinding.expiryInput.text.isNullOrEmpty() &&
                        dialogFragment.tutorialShown &&
                        dialogFragment.isDirty
                }
            }
            14 -> {
                val emailText = editable.toString()
                val fragment = owner as ForgotPasswordFragment

                // Only a non-empty address that matches Android's Patterns.EMAIL_ADDRESS is copied
                // into presenter.email. Invalid text leaves the previously stored email unchanged.
                if (!TextUtils.isEmpty(emailText) && Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                    fragment.getBinding().tvEmailError.visibility = View.GONE
                    fragment.presenter?.email = emailText
                    fragment.getBinding().btnSubmit.isEnabled = true
                } else {
                    fragment.getBinding().tvEmailError.visibility = View.VISIBLE
                    fragment.getBinding().btnSubmit.isEnabled = false
                }
            }
            15 -> {
                Objects.toString(editable)
                DiagnosticsLogger.isDebug
            }
            16 -> {
                val input = editable.toString()
                val dialog = owner as CcInputDialog
                // The length comes from the dialog's cvvMaxLength rather than a fixed 3, and no
                // button is touched. The dialog's binding must be non-null, or !! throws.
                if ((input.length > 0 && input.length == dialog.maxLength) || input.length == 0) {
                    dialog.viewBinding!!.tilInput.setError(null as CharSequence?)
                    dialog.viewBinding!!.inputField.background?.clearColorFilter()
                }
            }
            18 -> {
                (owner as PromoCodesFragment).getBinding().applyButton.isEnabled =
                    editable != null && editable.length != 0 && !editable.isBlank()
            }
            19 -> {
                (owner as EditVehicleDialogFragment).getBinding().btnSave.isEnabled = !(editable == null || editable.length == 0)
            }
            else -> {
                if (TextUtils.isEmpty(editable?.toString())) {
                    (owner as PrepaidATUConfigFragment).resetCheckedState()
                } else {
                    val fragment = owner as PrepaidATUConfigFragment
                    // The radio buttons are searched for the one whose tag equals the typed amount
                    // in cents. For example, "12.5" becomes 1250 after movePointRight(2) and
                    // checks the button tagged 1250.
                    fragment.pendingTag = editable?.toString()
                    val childCount = fragment.getBinding().rgAmounts.childCount
                    var index = 0
                    while (index < childCount) {
                        val radioButton = fragment.getBinding().rgAmounts.getChildAt(index) as RadioButton
                        // A tag that is not an Int counts as 0. Text that cannot be parsed also
                        // becomes 0, so the two can match each other.
                        val tag = radioButton.tag as? Int ?: 0
                        val amount = fragment.pendingTag?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                        // Radio button tags hold the amount in cents.
                        if (amount.movePointRight(2).compareTo(tag.toBigDecimal()) == 0) {
                            // The checked-change listener is detached so that checking the button
                            // from code does not fire checkedListener. It is reattached right
                            // after.
                            fragment.getBinding().rgAmounts.setOnCheckedChangeListener(null)
                            radioButton.isChecked = true
                            fragment.getBinding().rgAmounts.setOnCheckedChangeListener(fragment.checkedListener)
                            // Returning on the first match skips the reset below.
                            return
                        }
                        index += 1
                    }
                    // No button matched the typed amount, so nothing stays checked.
                    fragment.resetCheckedState()
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * This runs before afterTextChanged for the same edit, so the states set here are provisional
     * until afterTextChanged decides.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var visibilityCaption = View.GONE
        when (kind) {
            2 -> {
                (owner as PrepaidTopUpFragment).getBinding().btnConfirm.isEnabled = false
            }
            // The promo message is hidden on any change, and afterTextChanged for kind 4 does not
            // show it again.
            4 -> {
                (owner as PromoCodeFragment).getBinding().tvPromoError.visibility = View.GONE
            }
            13 -> {
                (owner as CreditCardDialogFragment).getBinding().btnConfirm.isEnabled = false
            }
            // The error is hidden while typing, and afterTextChanged shows it again if the final
            // text is not a valid address.
            14 -> {
                (owner as ForgotPasswordFragment).getBinding().tvEmailError.visibility = View.GONE
            }
            15 -> {
                Objects.toString(s)
                DiagnosticsLogger.isDebug
                val text = s.toString()
                // Drop a leading zero unless it starts a decimal fraction.
                if (text.length > 1 && text.startsWith("0", false) && !text.startsWith("0.", false)) {
                    val newText = text.substring(1)
                    val fragment = owner as Scan2PayInputFragment
                    fragment.getBinding().etAmount.setText(newText)
                    // The cursor is moved to the end of the rewritten text so typing continues
                    // after the last digit.
                    fragment.getBinding().etAmount.setSelection(fragment.getBinding().etAmount.length())
                }
            }
            else -> {
            }
        }
    }

}

/** PrepaidATUConfigFragment's amount choices (rgAmount) under the name the else branch uses. */
private val FragmentPrepaidATUConfigBinding.rgAmounts get() = rgAmount

// The owners' bindings under the names the branches use.
// Kind 2 (PrepaidTopUpFragment): the 3-character field and its layout, the other input, the button.
private val FragmentPrepaidTopUpUnlinkedBinding.cvvLayout get() = amountLayout
private val FragmentPrepaidTopUpUnlinkedBinding.cvvField get() = amountInput
/**
 * Kind 2 reads this field's emptiness when deciding whether to enable confirm.
 */
private val FragmentPrepaidTopUpUnlinkedBinding.expiryInput get() = cardNumberInput
private val FragmentPrepaidTopUpUnlinkedBinding.btnConfirm get() = topUpButton
// Kind 3 (AutopassRefundRequestFragment): the form's message line.
private val AlertBinding.tvEmailError get() = messageView
// Kind 4 (PromoCodeFragment): apply and continue buttons, the code's message; the selection is the presenter's promoCode.
private val SubmitBinding.btnApply get() = btApply
private val SubmitBinding.btnContinue get() = btSubmit
private val SubmitBinding.tvPromoError get() = tvPromoCodeDesc
/**
 * promoSelection is the presenter itself, so kind 4's Continue check reads the presenter's
 * promoCode.
 */
private val PromoCodeFragment.promoSelection get() = presenter
// Kind 8 (PrepaidCardFragment): the send button.
private val FragmentPrepaidVirtualLinkCardBinding.btnSubmit get() = btnSendEmail
// Kind 13 (LinkCardFragment): CVV layout and field, card number, expiry, the button.
private val FragmentLinkCardBinding.cvvLayout get() = cardCvv
private val FragmentLinkCardBinding.cvvField get() = cardCvvEditText
private val FragmentLinkCardBinding.cardNumberInput get() = cardNumberEditText
private val FragmentLinkCardBinding.expiryInput get() = cardExpDateEditText
private val FragmentLinkCardBinding.btnConfirm get() = button
// Kind 15 (Scan2PayInputFragment): the amount field.
private val FragmentScan2payinputBinding.etAmount get() = amountInput
// Kind 16 (CcInputDialog): the CVV length, the dialog's binding, the CVV layout and field.
private val CcInputDialog.maxLength get() = cvvMaxLength
/**
 * The explicit nullable type is why kind 16 has to assert the binding with !!.
 */
private val CcInputDialog.viewBinding: NfpSofCcInputDialogBinding? get() = binding
private val NfpSofCcInputDialogBinding.tilInput get() = cardTypeEt
private val NfpSofCcInputDialogBinding.inputField get() = cvvInputEt
// Kind 19 (EditVehicleFragment): the update button.
private val FragmentEditVehicleDetailBinding.btnSave get() = updateButton
