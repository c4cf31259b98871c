/*
 * Shows a Scan2Pay payment for the user to confirm. It reads a QrShareInformation from the
 * arguments and fills in the amount, merchant, card ending, current balance and the balance after
 * payment. A ConfirmController is wired to this fragment in the initializer and holds the service
 * callbacks. Confirming hands the information to the controller, and cancelling pops the back
 * stack. The fragment also holds the success, processing and insufficient-balance dialogs, and
 * closes any still showing when its view is destroyed.
 */
package scanpay.confirm

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import scanpay.confirm.PaymentResultCallback
import api.client.ApiClient
import app.binding.Scan2PayConfirmBinding
import app.callbacks2.ServiceClientHolder
import app.compat.CompatHelper
import app.typeface.util.CommonHelpers
import app.ui.BaseViewBindingFragment
import app.dispatch2.ResultDispatcher
import com.renretia.unified.R
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import controller.ConfirmController
import dialogs.InsufficientBalanceDialog
import dispatch.CardInfoDispatch
import sheet.ProcessingBottomSheet
import ui.fragment.FragmentHolder
import ui.refundconfirmation.viewmodel.StatusViewModel
import java.text.DecimalFormat
import kotlin.math.abs
import com.renretia.unified.nets.setDebouncedClickListener

class Scan2PayConfirmFragment : BaseViewBindingFragment<Scan2PayConfirmBinding>(
    Scan2PayConfirmBindingInflater
) {


    //UI Configuration
    override fun getLayoutResId(): Int = R.layout.s2p_fragment_confirm

    //Toolbar Configuration
    override fun getToolbar() = binding.toolbar
    override fun getTitleResId(): Int? = R.string.s2p_confirm_payment_title

    //Fragment Attributes
    var shareInformation: QrShareInformation? = null
    var loadingDialog: SuccessDialogFragment? = null
    var processingDialog: ProcessingBottomSheet? = null
    var errorDialog: InsufficientBalanceDialog? = null
    val presenter = ConfirmController()
    val firstCode ="419"
    val secondCode = "195"
    val thirdCode = "444"
    val fourthCode = "121"
    val viewModel: StatusViewModel by activityViewModels()
    val fragmentTag = "Scan2PayConfirmFragment"

    /**
     * Order matters. presenter.fragment must be set before FragmentHolder reads it back.
     * serviceHolder must exist before the three services are assigned, or the safe calls would
     * skip them silently.
     */
    init {
        presenter.fragment = this
        presenter.serviceHolder = ServiceClientHolder(1)
        presenter.fragmentHolder = FragmentHolder(presenter.fragment as Scan2PayConfirmFragment)
        presenter.serviceHolder?.primaryService = PaymentResultCallback(presenter, 16)
        presenter.serviceHolder?.secondaryService = CardInfoDispatch(presenter, 10)
        presenter.serviceHolder?.tertiaryService = ResultDispatcher(presenter, 14)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and above the read goes through CompatHelper. Below that, the parcelable under
        // "args.ARG_INFORMATION" is read directly. Without arguments the result stays null, which
        // onViewCreated handles.
        shareInformation = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arguments?.let { CompatHelper.getShareInformation(it) as QrShareInformation? }
            }
            else -> {
                arguments?.getParcelable("args.ARG_INFORMATION")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each dialog is dismissed only if it is currently showing.
        loadingDialog?.let { dialog ->
            if (dialog.dialog?.isShowing == true)
                loadingDialog?.dismiss()
        }
        processingDialog?.let { dialog ->
            if (dialog.isDialogShowing)
                processingDialog?.dismiss()
        }
        errorDialog?.let { dialog ->
            if (dialog.isShowingDialog())
                errorDialog?.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = shareInformation
        // Without the information there is nothing to show, so the screen reports it, leaves, and
        // returns before any binding field is touched.
        if (info == null) {
            Toast.makeText(requireContext(), "Data required is missing", Toast.LENGTH_SHORT).show()
            popBackStack()
            return
        }

        // Set click listeners
        binding.confirmButton.setDebouncedClickListener {
            sendPaymentIntent()
        }

        binding.cancelButton.setDebouncedClickListener {
            popBackStack()
        }

        // Display amount (format from cents to dollars)
        val amount = abs(info.amount)
        val amountDollars = amount.toFloat() / 100f
        binding.amountText.text = "$${CommonHelpers.formatCurrency("", amountDollars)}"

        // Display merchant name
        binding.merchantNameText.text = info.merchantName

        // Without a card ending, the card details are requested for the card's PAR
        val ending = info.cardEnding
        val balance = info.cardBalance

        // The request's result goes to a ResultDispatcher built on the service holder. The card
        // ending text below is still set at once, with the empty ending.
        val needsCardDetails = ending.isEmpty()
        if(needsCardDetails) {
            val identifier = info.par
            presenter.fragment?.showLoading()
            presenter.serviceHolder?.let { holder ->
                ApiClient.instance?.request(
                    holder.apiClient.getNpcCardInfo(identifier),
                    ResultDispatcher(holder, 11)
                )
            }
        }

        binding.cardEndingText.text = getString(R.string.s2p_card_ending, info.cardEnding)

        // Display card balance
        binding.cardBalanceText.text = formatCardBalance(balance)

        // Worked in cents and then scaled: cardBalance 10000 and amount 2550 give 7450 / 100 =
        // 74.5.
        val balanceAfterDollars = (info.cardBalance - info.amount) / 100f

        binding.balanceAfterText.text = "$${CommonHelpers.formatCurrency("", balanceAfterDollars)}"

    }

    /**
     * Example: for -123456 cents, isNegative is true, abs gives 123456 and dollars is 1234.56.
     * That formats as 1,234.56, and "-1,234.56" is put into the s2p_preset_amount string.
     */
    fun formatCardBalance(balance: Long): String {
        val isNegative = balance < 0
        // Use absolute value so that we can control the sign ourselves
        val cents = abs(balance)
        // Format balance as plain dollar amount with thousand separators and always two decimals
        val dollars = (cents / 100f)
        val format = DecimalFormat().apply {
            groupingSize = 3
            minimumFractionDigits = 2
            maximumFractionDigits = 2
            isGroupingUsed = true // thousand separator
            // The symbols are edited and then assigned back because DecimalFormat's getter returns
            // a copy. Fixing both separators keeps the output the same in every locale.
            decimalFormatSymbols = decimalFormatSymbols.apply {
                groupingSeparator = ','
                decimalSeparator = '.'
            }
        }
        // Prepend a minus sign for negative amounts
        val sign = if (isNegative) "-" else ""
        return getString(R.string.s2p_preset_amount, sign + format.format(dollars))
    }

    /** The processing sheet while the payment is on its way (built once, shown if not showing). */
    fun showProcessing() {
        val activity = activity ?: return
        val sheet = processingDialog ?: ProcessingBottomSheet().also { processingDialog = it }
        // Skipping a sheet that is already showing or added stops repeated calls from showing it
        // twice, which would throw for a fragment already added.
        if (!sheet.isDialogShowing && !sheet.isAdded) sheet.show(activity.supportFragmentManager, ProcessingBottomSheet::class.java.simpleName)
    }

    fun hideProcessing() {
        // The state-loss variant lets the sheet be dismissed even after the activity has saved its
        // state. A sheet that is not added is left alone.
        processingDialog?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
    }

    private fun sendPaymentIntent() {
        val info = shareInformation ?: return
        presenter.initPaymentIntent(info)
    }
}
