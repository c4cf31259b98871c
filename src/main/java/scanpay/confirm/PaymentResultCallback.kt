package scanpay.confirm

import android.os.Bundle
import app.ui.BaseFragment
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.scanpay.QrDebitResponse
import app.ui.ResponseCallback
import controller.ConfirmController
import dialogs.InsufficientBalanceDialog
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Result of the scan-to-pay debit (the confirm screen's primaryService, kind 16). Status "000" is a
 * payment: the receipt dialog (merchant, time, amount, STAN) is shown. Other status codes, in the
 * screen's order: firstCode insufficient balance (top-up dialog), secondCode payment required
 * (alert that opens the card), thirdCode declined, fourthCode system error; any other shows the
 * server message.
 */
class PaymentResultCallback(private val presenter: ConfirmController, private val kind: Int) : ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val fragment = presenter.fragment ?: return
        fragment.hideProcessing()
        val response = obj as QrDebitResponse? ?: return
        val activity = fragment.activity ?: return
        if (response.statusCode == "000") {
            val time = try {
                val date = SimpleDateFormat("ddMMyyyy-HHmmss", Locale.US).parse("${response.txnDate}-${response.txnTime}")
                SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US).format(date!!)
            } catch (e: Exception) {
                "${response.txnDate} ${response.txnTime}"
            }
            val dialog = SuccessDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("args.ARG_MERCHANT_NAME", response.acceptorName)
                putString("args.ARG_TXN_TIME", time)
                putInt("args.ARG_TXN_AMOUNT", response.amount.toInt())
                putString("args.ARG_TXN_STAN", response.stan)
            }
            dialog.presenter = presenter.fragmentHolder
            dialog.isCancelable = false
            fragment.loadingDialog = dialog
            dialog.show(activity.supportFragmentManager, SuccessDialogFragment::class.java.simpleName)
            return
        }
        when (response.statusCode) {
            fragment.firstCode -> {
                val balanceDialog = InsufficientBalanceDialog()
                balanceDialog.arguments = Bundle().apply {
                    putBoolean("args.ARGS_VIRTUAL_CARD", fragment.shareInformation?.npcHomeResponse?.isVirtualCard == true)
                }
                balanceDialog.isCancelable = false
                balanceDialog.listener = TopUpDialogActions(fragment)
                fragment.errorDialog = balanceDialog
                balanceDialog.showIfNotShowing(activity.supportFragmentManager, InsufficientBalanceDialog::class.java.simpleName)
            }
            fragment.secondCode -> fragment.showError("Alert", response.statusMsg, ConfirmActionListener(fragment, 1))
            fragment.thirdCode -> {
                fragment.binding.confirmButton.isEnabled = false
                fragment.showError("Transaction Declined", response.statusMsg, ConfirmActionListener(fragment, 0))
            }
            fragment.fourthCode -> fragment.showError("System Error", response.statusMsg, presenter.fragmentHolder)
            else -> fragment.showError("Alert", response.statusMsg, null)
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val fragment = presenter.fragment ?: return
        fragment.hideProcessing()
        if (baseResponse != null) fragment.showError(baseResponse, null)
    }
}
