/*
 * Shows a refund request taken from the fragment arguments and submits it through a presenter once
 * the user confirms. Done doesn't call the presenter itself: it posts a non-edit RfndCfrm step to
 * the activity-scoped StatusViewModel. The observer on changeView then clears that step and calls
 * submitRefund with the stored request. The presenter is built together with the fragment object,
 * points back at it as its view, and is released and nulled in onDestroy.
 */
package ui.refundconfirmation

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.api.PrepaidServiceHolder
import app.binding.RefundConfirmationBinding
import app.compat.CompatHelper
import app.ui.BaseViewBindingFragment
import com.renretia.unified.nets.setDebouncedClickListener
import app.nets.callback.CallbackAdapter
import com.renretia.unified.R
import com.renretia.unified.nets.entities.nfp.autopass.APSubmitRefundRequest
import app.notification.NotificationPayload
import autopass.AutopassRefundPresenter as RefundConfirmationPresenter
import ui.refundconfirmation.viewmodel.StatusViewModel
import androidx.fragment.app.activityViewModels

internal class RefundConfirmationFragment : BaseViewBindingFragment<RefundConfirmationBinding>(
    RefundConfirmationInflater
) {

    /**
     * Scoped to the host activity, so other fragments of the same activity see the same
     * StatusViewModel and changeView.
     */
    val sharedViewModel: Lazy<StatusViewModel> = activityViewModels()
    private val viewModel: StatusViewModel by sharedViewModel

    /**
     * Filled in onCreate. It stays null without arguments, which leaves the detail fields unset
     * and makes the confirmed step submit nothing.
     */
    var refundRequest: APSubmitRefundRequest? = null

    var presenter: RefundConfirmationPresenter? = RefundConfirmationPresenter().also { presenter ->
        presenter.view = this
        presenter.serviceHolder = PrepaidServiceHolder(0).also { serviceHolder ->
            serviceHolder.callback = CallbackAdapter(presenter, 14)
            serviceHolder.cardService = NotificationPayload(presenter, 13)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_autopass_refund_confirmation
    }

    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }

    override fun getTitleResId(): Int? {
        return R.string.titleActRefundCfrm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and above this reads through CompatHelper; older versions use the deprecated
        // getParcelable with the key "args.ARG_RECORD".
        refundRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.let { CompatHelper.getRefundRequestArg(it) as APSubmitRefundRequest? } else @Suppress("DEPRECATION") arguments?.getParcelable<APSubmitRefundRequest>("args.ARG_RECORD")
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refundRequest?.let { req ->

            val refundMethod = req.refundMethod
            // The method string is matched against each Method's descr. An unknown one shows the
            // credit-rebate layout but leaves txtCreditCanValue with its layout text.
            when (refundMethod) {
                APSubmitRefundRequest.Method.CREDIT_REBATE.descr -> {
                    binding.layoutCreditRebate.visibility = View.VISIBLE
                    binding.txtCreditCanValue.setText(R.string.msgRefundCfrm)
                }
                APSubmitRefundRequest.Method.BANK.descr -> {
                    binding.layoutBankAcc.visibility = View.VISIBLE
                    binding.txtCreditCanValue.setText(R.string.msgRefundCfrm02)
                }
                else -> binding.layoutCreditRebate.visibility = View.VISIBLE
            }
            binding.txtBankName.text = req.bankName
            // Account type and number fall back to an empty string when null, while bankName is
            // assigned as is.
            binding.txtAccType.text = req.acctName ?: ""
            binding.txtAccNo.text = req.bankAcct ?: ""
            binding.txtEntry.text = req.getCanFormatted()
            binding.txtExit.text = req.getDestiCanFormatted()

        }

        // The confirmed step sends the request shown here (its reply: CallbackAdapter kind 14).
        viewModel.changeView.observe(viewLifecycleOwner) { step ->
            if (step is Request.RfndCfrm && !step.isEdit) {
                // Cleared before submitting, so a later re-delivery of the latest value, such as
                // to the observer of a recreated view, doesn't submit the refund twice.
                viewModel.changeView.value = null
                refundRequest?.let { presenter?.submitRefund(it) }
            }
        }

        binding.btnDone.setDebouncedClickListener {
            viewModel.postChangeView(
                Request.RfndCfrm(
                    req = null,
                    payload = null,
                    isEdit = false
                )
            )
        }
    }
}
