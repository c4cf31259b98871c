/*
 * Handles clicks for the amount-entry screen. Action id 0 opens the card settings sheet. Any other
 * id checks the typed amount: it must parse to more than zero cents. If it exceeds the known card
 * balance, the insufficient-balance dialog is shown. Otherwise the amount is stored on the
 * fragment's shareInformation, which is passed to a new confirm screen.
 */
package scan2pay.input

import android.os.Bundle
import android.view.View
import app.adapter.PrepaidCardFragment
import com.renretia.unified.R
import com.renretia.unified.nets.utils.AppFlags
import scanpay.confirm.Scan2PayConfirmFragment
import dialogs.InsufficientBalanceDialog
import kotlin.math.roundToInt

class ConfirmAmountAction(
    private val fragment: Scan2PayInputFragment,
    private val actionId: Int,
) : (View) -> Unit {

    override fun invoke(it: View) {
        when (actionId) {
            0 -> {
                fragment.showNpcCardSettingsDialog()
            }
            else -> {
                // The text is parsed as a Float and rounded rather than truncated, so float error
                // keeps its cent: "0.29" times 100 gives about 28.999998, which rounds to 29.
                val amount = fragment.binding.amountInput.text

                // The amount is typed in dollars and handled in cents
                val checkPoint = try {
                    (amount.toString().toFloat() * 100).roundToInt().toLong()
                        .let { if (it <= 0) return fragment.showErrorDialogRes(R.string.label_invalid_amount) else it }
                } catch (e: Exception) {
                    // Empty or non-numeric text makes toFloat throw, so it gets the same
                    // invalid-amount dialog as zero or a negative value; the return inside the let
                    // leaves invoke too.
                    return fragment.showErrorDialogRes(R.string.label_invalid_amount)
                }

                val balance = fragment.shareInformation?.cardBalance
                // A null balance skips the comparison, so the flow goes straight on to the confirm
                // screen.
                if (balance != null && checkPoint > balance) {
                    val activity = fragment.activity
                    if (activity != null) {
                        // The dialog is built once and kept on the fragment, so repeated taps
                        // reuse the same instance.
                        if (fragment.successDialog == null) {
                            val virtualCard = fragment.shareInformation?.npcHomeResponse?.isVirtualCard ?: false

                            fragment.successDialog = InsufficientBalanceDialog().apply {
                                arguments = Bundle().apply {
                                    putBoolean("args.ARGS_VIRTUAL_CARD", virtualCard)
                                }
                            }
                        }

                        AppFlags.log(
                            fragment.logTag,
                            "Scan2Pay SuccessDialog"
                        )

                        fragment.successDialog?.isCancelable = false

                        // The listener is rebound on every show, so its confirm and cancel always
                        // act on this fragment.
                        fragment.successDialog?.listener = SuccessDialogCallback(fragment)

                        fragment.successDialog?.showIfNotShowing(
                            activity.supportFragmentManager,
                            PrepaidCardFragment::class.java.simpleName
                        )
                    }
                    // Returning here means an over-balance amount is never written to
                    // shareInformation and never reaches the confirm screen.
                    return
                }

                fragment.shareInformation?.let { info ->
                    val amt = fragment.binding.amountInput.text.toString()

                    // The text is parsed again here, with 0 as the fallback if parsing fails.
                    info.amount = try {
                        (amt.toFloat() * 100).roundToInt().toLong()
                    } catch (e: Exception) {
                        0L
                    }
                    val router = fragment.presenter.router
                    if (router != null) {
                        // The cast throws if the router holds any other fragment type.
                        val target = router.fragment as Scan2PayInputFragment
                        val confirmFragment = Scan2PayConfirmFragment()
                        confirmFragment.arguments = Bundle().apply {
                            putParcelable("args.ARG_INFORMATION", info)
                        }
                        target.openFragment(target.parentFragmentManager, 2131296700, confirmFragment)
                    }
                }
            }
        }
    }

}
