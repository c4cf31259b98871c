/*
 * Shows the payment web page for a card top-up and acts on the payment outcome. onViewCreated
 * submits a CreatePaymentTask with the purse record's CAN bytes, the amount and the presenter's
 * holder, whose handler is a TaggedAdapter over the presenter. handlePaymentResult and
 * showLoadError act on the outcome, but while the fragment is paused they only store it in
 * pendingResult or pendingMessage, and onResume replays it. A result of 0 saves a top-up history
 * entry on an IO coroutine, closes this screen and the NfpPaymentFragment entry, and hands the
 * amount and CAN to MainActivity. Any other result closes this screen, reloads the payment
 * screen's state, logs the error and shows it in a dialog.
 */
package payment2

import app.ui.BaseFragment
import codec.ResultUtils

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.nets.payment.NfpPaymentFragment

import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.topup.PaymentResult
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.core.TaggedAdapter
import app.model3.CysaVioHistory
import app.ui.holder.TaggedHolder
import payment.PaymentPresenter
import task.CreatePaymentTask
import api.client.saveTopupData
import worker.TaskRunner
import app.binding.WebViewContainerBinding
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeBindingInflater

class PaymentFragment : BaseViewBindingFragment<WebViewContainerBinding>(MicrositeBindingInflater) {

    companion object {
        /**
         * Read in onCreate with getInt, so a bundle without this key yields 0, while missing
         * arguments leave amount null, which later counts as 0.
         */
        const val ARG_AMOUNT: String = "args.ARG_AMOUNT"
        const val ARG_PURSE_RECORD: String = "args.ARG_PURSE_RECORD"
    }

    override fun getTitleResId(): Int? = R.string.title_payment

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    private var listener: PaymentHost? = null
    /**
     * Built with the fragment: the presenter's view is this fragment, and its holder is the one
     * handed to CreatePaymentTask. onDestroy nulls it, after which onViewCreated starts nothing.
     */
    private var presenter: PaymentPresenter? = PaymentPresenter().also {
        it.view = this
        val holder = TaggedHolder(13)
        it.holder = holder
        holder.handler = TaggedAdapter(it, 23)
    }
    private var amount: Int? = null
    private var purseRecord: PurseRecord? = null
    /**
     * True between onPause and onResume; while true, results and load errors are stored rather
     * than acted on.
     */
    private var paused = false
    private var pendingResult: PaymentResult? = null
    private val TAG = "PaymentFragment"
    /**
     * Non-empty marks a load error raised while paused; showLoadError clears it once it runs
     * unpaused.
     */
    private var pendingMessage: String = ""
    /**
     * When true, onViewCreated returns before submitting a payment task.
     */
    var viewReady = false
    /** Set by the page client (PageWebClient mode 2) once the page has left TopupPayment.action. */
    var navigatedAway = false

    /** Still on the gateway's amount entry page (TopupPayment.action). */
    val isAmountEntry: Boolean
        get() = !navigatedAway

    /** Back on the amount entry page: the payment is given up and the screen closes. */
    fun closeAmountEntry() = popBackStackImmediate()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Null if the activity does not implement PaymentHost; then no dialog or card-read
        // hand-off happens.
        listener = activity as? PaymentHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These calls tag diagnostics for this screen; the recorded exception is a marker, not a
        // thrown error.
        DiagnosticsLogger.setCustomKey("id1", TAG)
        amount = arguments?.getInt(ARG_AMOUNT)
        purseRecord = arguments?.getParcelable(ARG_PURSE_RECORD)
        DiagnosticsLogger.category = "nfp-preparepay"
        DiagnosticsLogger.recordException(Exception("onCreatePayment"))
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.onDestroy()
        presenter = null
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Deliver what arrived while the fragment was paused
        pendingResult?.also { handlePaymentResult(it) }

        if (pendingMessage.isNotEmpty()) {
            showLoadError()
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning here also skips the loading indicator, so no task and no spinner start.
        if (viewReady) {
            return
        }

        // Without a purse record or presenter, nothing is submitted.
        val record = purseRecord ?: return
        val paymentPresenter = presenter ?: return
        val context = requireContext()
        val canBytes = record.can
        val amountCents = amount ?: 0
        // The loading indicator goes up before the task is submitted, so it is showing while the
        // task runs.
        paymentPresenter.view?.showLoading()
        val holder = paymentPresenter.holder ?: return
        TaskRunner.instance?.submit(CreatePaymentTask(context, canBytes, amountCents, holder))
    }

    fun showLoadError() {
        // Only the marker is kept, and onResume calls this method again.
        if (paused) {
            pendingMessage = "onLoadPaymentParamsFail"
            return
        }
        pendingMessage = ""
        popBackStackImmediate()

        listener?.let {
            val message = getString(R.string.error_general)
            (it as MainActivity).showErrorDialog(description = message)
        }
    }

    fun handlePaymentResult(result: PaymentResult) {
        if (paused) {
            pendingResult = result
            return
        }

        // Each result path is logged before it branches, including the deferred ones replayed from
        // onResume.
        DiagnosticsLogger.recordTimedLog(TAG, "paymentResult : ${result.result}")
        when (result.result) {
            0 -> {
                val record = purseRecord ?: return
                // For example, an amount of 500 and CAN bytes 0x12 0xAB give a history entry with
                // "12AB" (as ResultUtils formats it) and 500L.
                val cysaVioHistory = CysaVioHistory(
                    (ResultUtils.toHexString(record.can)),
                    amount?.toLong() ?: 0L,
                    0, null, ""
                )

                // This scope is not tied to the fragment's lifecycle, so the save carries on after
                // the fragment is popped just below.
                CoroutineScope(Dispatchers.IO).launch {
                    saveTopupData(cysaVioHistory)
                }

                // Captured first: once this fragment is removed by the immediate pop,
                // parentFragmentManager would throw.
                val manager = parentFragmentManager
                popBackStackImmediate()
                // The payment screen that opened this page closes too: the card update takes its place.
                manager.popBackStackImmediate(NfpPaymentFragment::class.java.canonicalName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // A missing amount is passed as 0; the CAN goes on as raw bytes.
                listener?.let {
                    (it as MainActivity).onCardRead(amount ?: 0, record.can)
                }
            }

            1 -> {
                // For example, errorMessage "Timeout" with errorCode 408 gives "Timeout(408)".
                val message = "${result.errorMessage}(${result.errorCode})"
                // This pop is queued rather than immediate, so parentFragmentManager can still be
                // read on the next line.
                popBackStack()
                // The payment screen's card state built again ends Pay now's wait.
                parentFragmentManager.fragments.filterIsInstance<NfpPaymentFragment>().forEach { it.nfpViewModel.load() }

                DiagnosticsLogger.setCustomKey("errorCode", result.errorCode)
                DiagnosticsLogger.setCustomKey("errorDesc", result.errorMessage)
                DiagnosticsLogger.recordException(Exception("NFP_Payment_Page"))

                listener?.let {
                    (it as MainActivity).showErrorDialog(description = message)
                }
            }

            else -> {
                // Same handling as result 1, for every other result code.
                val message = "${result.errorMessage}(${result.errorCode})"
                popBackStack()
                // The payment screen's card state built again ends Pay now's wait.
                parentFragmentManager.fragments.filterIsInstance<NfpPaymentFragment>().forEach { it.nfpViewModel.load() }

                DiagnosticsLogger.setCustomKey("errorCode", result.errorCode)
                DiagnosticsLogger.setCustomKey("errorDesc", result.errorMessage)
                DiagnosticsLogger.recordException(Exception("NFP_Payment_Page"))

                listener?.let {
                    (it as MainActivity).showErrorDialog(description = message)
                }
            }
        }
    }
}

/** The payment request handler (TaggedAdapter kind 23) kept in the holder's delegate slot. */
private var TaggedHolder.handler: Any?
    get() = delegate
    set(value) {
        // The handler is stored in, and read from, the holder's delegate field.
        delegate = value
    }
