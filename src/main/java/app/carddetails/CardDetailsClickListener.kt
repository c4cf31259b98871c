/*
 * Handles clicks on the card details screen, with the constructor's type choosing the action: 0
 * asks to confirm removing the card, 1 and 2 show the expiry and CVV help guides, and any other
 * value checks the entered expiry and CVV before asking to confirm the update. It reads and writes
 * state kept on CardDetailsFragment: the cached help dialogs, the CVV digit count and the input
 * views of its binding. Dialogs are shown on the fragment's parent manager or the activity's
 * manager.
 */
package app.carddetails

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.account.ConfirmDialogFragment
import app.bundle.Bundles
import app.cardpayment.CardInfoGuideDialogFragment
import app.account.ConfirmDialogFragment as BindingDialog
import app.ui.focus.EnableViewRunnable
import app.update.UpdateCardCallback
import com.renretia.unified.R

class CardDetailsClickListener(private val fragment: CardDetailsFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (type) {
            0 -> {
                // Asks the user to confirm removing the card
                val dialog = BindingDialog(ConfirmRemoveCardBindingInflater.INSTANCE, true, 1)
                // The callback gets its host before the dialog is shown, so a tap inside the
                // dialog can reach the fragment.
                dialog.dialog = CardActionClickListener(dialog, 1).also { it.host = fragment }
                dialog.show(fragment.parentFragmentManager, null)
            }

            1 -> {
                // Nothing is shown once the fragment is detached from its activity.
                val activity = fragment.activity ?: return
                // The guide is built once and cached on the fragment, so later taps reuse the same
                // instance.
                if (fragment.expiryHelpDialog == null) {
                    val dialog = CardInfoGuideDialogFragment()
                    val bundle = Bundles.ofInts(
                        ".args.ARG_TITLE",
                        R.string.fragment_top_up_expiry_help_title,
                        ".args.ARG_GUIDE",
                        R.string.fragment_top_up_expiry_help_steps
                    )
                    bundle.putInt(".args.ARG_CONTENT_IMAGE_RES", R.drawable.ic_exp_guide)
                    dialog.arguments = bundle
                    fragment.expiryHelpDialog = dialog
                }

                val expiryHelpDialog = fragment.expiryHelpDialog
                // Skips showing while the cached dialog is already added, so a second tap does not
                // add it twice.
                if (expiryHelpDialog == null || !expiryHelpDialog.isAdded) {
                    fragment.expiryHelpDialog!!.show(
                        activity.supportFragmentManager,
                        CardInfoGuideDialogFragment::class.java.simpleName
                    )
                }
            }

            2 -> {
                // Card type "2", which the fragment also gives a four-digit CVV, gets its own
                // steps; the choice is made only when the dialog is first built, since later taps
                // reuse the cached one.
                val guideRes =
                    if (fragment.presenter?.cardInfo?.cardType == "2") R.string.fragment_cc_setup_cvv_help_steps_amex else R.string.fragment_cc_setup_cvv_help_steps_normal
                val activity = fragment.activity ?: return
                if (fragment.cvvHelpDialog == null) {
                    val dialog = CardInfoGuideDialogFragment()
                    val bundle = Bundles.ofInts(
                        ".args.ARG_TITLE",
                        R.string.fragment_cc_setup_cvv_help_title,
                        ".args.ARG_GUIDE",
                        guideRes
                    )
                    bundle.putInt(".args.ARG_CONTENT_IMAGE_RES", 2131231143)
                    dialog.arguments = bundle
                    fragment.cvvHelpDialog = dialog
                }

                val cvvHelpDialog = fragment.cvvHelpDialog
                if (cvvHelpDialog == null || !cvvHelpDialog.isAdded) {
                    fragment.cvvHelpDialog!!.show(
                        activity.supportFragmentManager,
                        CardInfoGuideDialogFragment::class.java.simpleName
                    )
                }
            }

            else -> {
                // Disabled at once to block repeat taps while the checks and dialog run.
                it.isEnabled = false
                // A null formatted date becomes an empty string before it is handed to the update
                // callback.
                val expDate = fragment.binding.expDateInput.getFormattedDate() ?: ""
                val cvv = fragment.binding.cvvInput.text.toString()
                val expDateInput = fragment.binding.expDateInput
                val month = expDateInput.getMonth()
                val year = expDateInput.getYear()
                // Expiry is checked first, so with both fields wrong only the expiry error shows.
                val isExpDateValid = expDateInput.dateValidator.isValidExpiry(month, year)

                if (!isExpDateValid) {
                    fragment.showErrorDialogRes(R.string.error_check_expiry_date)
                } else if (cvv.length != fragment.cardDigitCount) {
                    fragment.showErrorDialogRes(R.string.error_check_cvv)
                } else {
                    val confirmText = fragment.getString(R.string.item_trans_update)
                    val cancelText = fragment.getString(R.string.item_tran_continue)
                    val cardExpiryWarning = "Update card expiry date?"
                    val dialog = ConfirmDialogFragment(ConfirmRemoveCardBindingInflater.INSTANCE, true, ConfirmDialogFragment.TYPE_REMOVE_CARD)
                    val bundle = Bundle()
                    bundle.putString(".args.textConfirm", confirmText)
                    bundle.putString(".args.textCancel", cancelText)
                    bundle.putString(".args.message", cardExpiryWarning)
                    dialog.arguments = bundle
                    // The entered CVV and formatted date are handed to the callback set on the
                    // dialog.
                    dialog.dialog = UpdateCardCallback(fragment, cvv, expDate)
                    dialog.show(fragment.parentFragmentManager, null)
                }
                // Re-enables the clicked view after a short delay
                Handler(Looper.getMainLooper()).postDelayed(EnableViewRunnable(it, 4), 400L)
            }
        }
    }
}
