/*
 * Handles the refund screen's clicks, with kind choosing the behaviour. Kind 0 validates the form
 * and moves to the confirmation panel, kind 1 sends the refund request, and any other value
 * animates back from the confirmation panel to the form. The form fields, the selected bank and
 * the refund state's bank code are read at click time, so each click sees the current input.
 */
package prepaid.balance.refund

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import api.client.ApiClient
import api.client.NpcCardApi
import app.payment.list.VisibilityAnimationListener
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.BankInfo
import com.renretia.unified.nets.entities.prepaid.termination.PrepaidRefundBody
import common.handler.HandlerLambda

class RefundClickAction(val fragment: PrepaidRefundFragment, val kind: Int) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        when(kind) {
            0 -> {
                val number = fragment.binding.scrollForm.labelTwo.text.toString()
                val mobile = fragment.binding.scrollForm.labelThree.text.toString()
                // Checks run in order and stop at the first failure. An empty second label reports
                // the account name as required, an empty third label reports the account number,
                // and only after both pass is the length checked.
                when {
                    number.isEmpty() -> {
                        val message = fragment.getString(R.string.error_field_required, fragment.getString(R.string.text_account_name))
                        fragment.showErrorDescription(message)
                    }

                    mobile.isEmpty() -> {
                        val message = fragment.getString(
                            R.string.error_field_required,
                            fragment.getString(R.string.text_account_number)
                        )
                        fragment.showErrorDescription(message)
                    }

                    else -> {
                        val state = fragment.refundState
                        if (state != null) {
                            val keyMinLengths = state.bankCode
                            // With no bank code, the click does nothing at all. A code missing
                            // from the maps uses the "Other" range of 9 to 11 characters.
                            if (keyMinLengths != null) {
                                val minSize = fragment.minLengths[keyMinLengths] ?: fragment.minLengths["Other"]!!
                                val maxSize = fragment.maxLengths[keyMinLengths] ?: fragment.maxLengths["Other"]!!

                                // The range is inclusive and applies to the untrimmed text; for
                                // "7375" only exactly 10 characters pass.
                                if (mobile.length in minSize..maxSize) {
                                    fragment.showDefaultError()
                                    // The spinner's selected item must be a BankInfo or the cast
                                    // throws; a null selection throws here as well.
                                    val item = (fragment.binding.scrollForm.spinnerView as android.widget.Spinner).selectedItem as BankInfo
                                    (fragment.binding.mainScreen.actionView as android.widget.TextView).text = item.name
                                    fragment.binding.mainScreen.titleText.text = number.trim()
                                    fragment.binding.mainScreen.subtitleText.text = mobile.trim()
                                    // The confirmation panel is filled first, then slides in after
                                    // 300 ms.
                                    Handler(Looper.getMainLooper()).postDelayed({ fragment.showWithAnimation(fragment.binding.mainScreen.root, fragment.binding.scrollForm.rootView) }, 300L)
                                }
                                else {
                                    fragment.showErrorDescription(fragment.getString(R.string.error_account_invalid))
                                }
                            }
                        }
                    }
                }
            }

            1 -> {
                val nameText = fragment.binding.scrollForm.labelTwo.text.toString()
                val numberText = fragment.binding.scrollForm.labelThree.text.toString()
                // The enabled flag guards against repeat taps. The button is disabled before the
                // request and re-enabled 400 ms later whatever the outcome, so a second tap inside
                // that window does nothing.
                if (fragment.binding.mainScreen.secondaryButton.isEnabled) {
                    fragment.binding.mainScreen.secondaryButton.isEnabled = false
                    val state = fragment.refundState
                    if (state != null) {
                        val accountName = nameText.trim()
                        val accountNumber = numberText.trim()
                        // A missing card or par becomes an empty string, as does a null bank code
                        // in the request below.
                        val par = fragment.cardData?.par ?: ""
                        state.fragment?.showDefaultError()
                        val holder = state.repository
                        if (holder != null) {
                            val request = PrepaidRefundBody(
                                accountName, accountNumber,
                                state.bankCode ?: "", false,
                                par, "02"
                            )
                            val api = holder.api as NpcCardApi?
                            if (api != null) {
                                val call = api.refundNpc(request)
                                if (call != null) {
                                    // The response is handed to a handler bound to the repository
                                    // holder.
                                    ApiClient.instance?.request(call, HandlerLambda(holder, 2))
                                }
                            }
                        }
                    }
                    Handler(Looper.getMainLooper()).postDelayed(
                        { fragment.binding.mainScreen.secondaryButton.isEnabled = true },
                        400
                    )
                }
            }

            else -> {
                // Reverse of showWithAnimation, using the back animations. The form is shown
                // before animating, and the confirmation panel is handed to the listener on the
                // appear animation instead of having its visibility set here.
                val form: View = fragment.binding.scrollForm.rootView
                val mainScreen: View = fragment.binding.mainScreen.root
                val appear = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.anim_appear_back)
                val disappear = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.anim_disappear_back)

                appear.setAnimationListener(VisibilityAnimationListener(mainScreen, 3))
                form.visibility = View.VISIBLE

                form.startAnimation(appear)
                mainScreen.startAnimation(disappear)
            }
        }
    }
}
