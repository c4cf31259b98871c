/*
 * Presents the prepaid top-up screen. It checks the entered amount, starts the card payment by
 * fetching an RSA key, submits the debit, and releases its references when destroyed. Its fields
 * are set from outside, and the callbacks in this package reach the fragment, service and
 * navigator through them. validateAmount returns the amount in hundredths, or -1. submitDebit
 * either debits the plain amount or, given a response code, debits with the returned cryptogram.
 */
package app.cysavio

import androidx.fragment.app.Fragment
import app.callbacks.DebitResultCallback
import api.client.ApiClient
import api.client.KeyApi
import app.core.TaggedAdapter
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import lifecycle.ViewChecks as FragmentUtils
import app.navigation2.FragmentNavigator
import nets.initialize.InitializeInteractor
import app.nets.payment.NfpPaymentFragment
import app.nfp.interactor.NfpInteractor
import app.payment3.PaymentListener
import com.quamera.nofsdk.request.Debit
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import kotlin.math.roundToInt

class CysaVioPresenter : PaymentListener {
    var fragment: NfpPaymentFragment? = null
    var paymentService: NfpInteractor? = null
    var navigator: FragmentNavigator? = null
    var callbacks: InitializeInteractor? = null

    /**
     * Returns -1 with no error shown when the fragment is not usable or has no activity.
     */
    fun validateAmount(minTopUpAmount: Int, maxTopUpAmount: Int, nfpBalance: Int, amountText: String): Int {
        var fragment: Fragment? = this.fragment
        if (!FragmentUtils.isUsable(fragment)) {
            fragment = null
        }
        if (fragment != null) {
            fragment.activity?.let { activity ->
                // More than two digits after the decimal point
                val dotIndex = amountText.indexOf(".")
                // At most two decimals are allowed. For "12.345" the dot is at 2 and the length is
                // 6, and 2 < 3 rejects it. "12.34" passes because 2 < 2 is false.
                if (dotIndex >= 0 && dotIndex < amountText.length - 3) {
                    this.fragment?.showErrorDialogRes(R.string.payment_err_amt)
                    return -1
                }

                var num = 0
                try {
                    val amountFloat = amountText.toFloat()
                    // Converts to hundredths with rounding, so "12.34" gives 1234 and float error
                    // such as 28.999… for "0.29" still rounds to 29.
                    num = (amountFloat * 100).roundToInt()
                } catch (e: NumberFormatException) {
                    this.fragment?.showErrorDialogRes(R.string.error_prepaid_number)
                    return -1
                }

                val amt = num

                if (amt < minTopUpAmount) {
                    // A minimum of 150 is shown as "1.50"; whole amounts are shown without a fraction.
                    this.fragment?.showErrorDescription(
                        activity.getString(
                            R.string.p_amt_min,
                            if (minTopUpAmount % 100 == 0) (minTopUpAmount / 100).toString()
                            else "${minTopUpAmount / 100}.${(minTopUpAmount % 100).toString().padStart(2, '0')}"
                        )
                    )
                    return -1
                }

                if (amt > maxTopUpAmount) {
                    this.fragment?.showErrorDescription(
                        activity.getString(
                            R.string.p_amt_max,
                            (maxTopUpAmount / 100).toString()
                        )
                    )
                    return -1
                }

                // The balance plus the new amount may not exceed 50000 in the same units. A
                // balance of 45000 with a 6000 top-up gives 51000 and is rejected.
                if (nfpBalance + amt > 50000) {
                    this.fragment?.showErrorDescription(activity.getString(R.string.error_payment_maxbal))
                    return -1
                }

                return amt
            }
        }
        return -1
    }

    fun submitDebit(amount: Long, responseCode: String = "", txnCrypto: String = "") {
        this.fragment?.showProgress()
        this.paymentService?.apply {
            // An empty response code means a first debit of the plain amount.
            val debit = if (responseCode == "") {
                Debit(amount.toString())
            } else {
                DiagnosticsLogger.recordTimedLog("NETSClick", "debit resp=$responseCode ==> txnCrypto=${txnCrypto == ""}")
                // A response code without a cryptogram is logged as an exception. It is then
                // reported as failure N001 through the service's sessionApi callback, and the
                // method returns with no debit.
                if (txnCrypto == "") {
                    DiagnosticsLogger.setCustomKey("errorCode", responseCode)
                    DiagnosticsLogger.setCustomKey("errorDesc", "top up $amount")
                    DiagnosticsLogger.setCustomKey("id1", "Prepaid top up")
                    DiagnosticsLogger.recordException(Exception("NETSClick-Debit"))
                    (sessionApi as CysaVioCallback?)?.onFailure3(BaseResponse<Any>(0, "Invalid Response(N001)", null))
                    return
                }
                Debit(amount.toString(), responseCode, txnCrypto)
            }
            // The debit result goes to a DebitResultCallback tagged 6 that holds the service and
            // the amount.
            debit.invoke(DebitResultCallback(this, amount, 6))
        }
    }

    /**
     * Card path (the CVV sheet's confirm): the card keeps the CVV for the page body; the RSA key is
     * fetched, and the key step (sessionApi, CysaVioCallback kind 1) builds the encrypted
     * CysaVioCCBody and opens the payment page.
     */
    fun payWithCard(card: CCSOFResponse, cvv: String) {
        card.cvv = cvv
        this.fragment?.showProgress()
        val service = this.paymentService ?: return
        // The RSA key response goes to a TaggedAdapter tagged 11 on the same service. A missing
        // service or key API returns with progress still showing.
        val keyApi = service.keyService as KeyApi? ?: return
        ApiClient.instance?.request(keyApi.fetchRsaKey(), TaggedAdapter(service, 11))
    }

    override fun onDestroy() {
        // The service is released before all references are dropped, so callbacks arriving later
        // find null fields and do nothing.
        this.paymentService?.release()
        this.callbacks = null
        this.paymentService = null
        this.navigator = null
        this.fragment = null
    }
}
