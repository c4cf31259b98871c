/*
 * Screen where the user types a payment amount for a scanned QR code. It holds the state that
 * ConfirmAmountAction and SuccessDialogCallback read and write: shareInformation, the two reusable
 * dialogs and the presenter. Construction wires the presenter, and onCreate reads shareInformation
 * from the arguments. onViewCreated then fills in the fields and starts a card-info request, so
 * the arguments must carry the information before the view is created.
 */
package scan2pay.input

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import app.ui.callbacks.CallbackDispatcher
import app.form.ResultCallback
import app.adapter.PrepaidCardFragment
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentScan2payinputBinding
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import com.renretia.unified.nets.utils.AppFlags
import app.compat.CompatHelper
import dialogs.InsufficientBalanceDialog
import display.AmountDisplay
import formatting.StringConcat
import input.DigitInputFilter
import input.RangeInputFilter
import app.api.prepaid.PrepaidApiHolder as PrepaidApiInteractor
import listeners.InputTouchListener
import api.client.ApiClient
import api.client.NpcCardApi
import presenter.Scan2PayInputPresenter
import app.purse.recharge.WatchedTextListener
import app.navigation2.FragmentNavigator as Scan2PayInputRouter
import app.ui.BaseViewBindingFragment
import ui.refundconfirmation.viewmodel.StatusViewModel
import kotlin.math.abs
import java.math.BigDecimal
import com.renretia.unified.nets.setDebouncedClickListener

private const val ARG_INFORMATION = "args.ARG_INFORMATION"

class Scan2PayInputFragment : BaseViewBindingFragment<FragmentScan2payinputBinding>(
    FragmentScan2payinputBinding::inflate
) {

    /**
     * Null until onCreate reads the arguments. Amount and balance are in cents, as formatBalance
     * and the input parsing show.
     */
    var shareInformation: QrShareInformation? = null

    /**
     * Created lazily by ConfirmAmountAction and dismissed in onDestroyView if it is still showing.
     */
    var successDialog: InsufficientBalanceDialog? = null

    var npcCardSettingsDialog: PrepaidCardFragment? = null

    override fun getToolbar(): Toolbar =
        binding.toolbar

    private val viewModel: StatusViewModel by activityViewModels()

    override fun getTitleResId(): Int? =
        R.string.label_scan_to_pay_pma_psa

    override fun getLayoutResId(): Int =
        R.layout.fragment_scan2payinput

    val logTag = "Scan2PayInputFragment"

    /** A failed card-info request (app.form.ResultCallback kind 24): the error is shown. */
    fun onResponseError(response: com.renretia.unified.nets.entities.BaseResponse<*>, listener: app.dialog.ConfirmListener?) =
        showError(response, listener)

    /**
     * Declared above the init block, so it already exists when init assigns its view, model and
     * router.
     */
    val presenter = Scan2PayInputPresenter()

    // Wires the presenter to this view, its interactor and its router
    init {
        presenter.view = this
        // The holder's reply listener is set two lines below, after the router exists.
        presenter.model = PrepaidApiInteractor(12)
        // ConfirmAmountAction and SuccessDialogCallback cast router.fragment back to this class to
        // navigate.
        presenter.router = Scan2PayInputRouter(presenter.view as Scan2PayInputFragment)
        presenter.model?.listener = ResultCallback(presenter, 24)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the parcel is read through CompatHelper. Older versions use the untyped
        // getParcelable with the same key.
        shareInformation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.let { CompatHelper.getShareInformation(it) }
        else
            arguments?.getParcelable(ARG_INFORMATION)

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dismiss is guarded so it runs only while the dialog is showing.
        if (successDialog?.isShowingDialog() == true) successDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the QR information, nothing on the screen can be filled, so the user is told and
        // the screen is popped.
        if (shareInformation == null) {
            Toast.makeText(requireContext(), "Data required is missing", Toast.LENGTH_SHORT).show()
            popBackStack()
            return
        }

        // The range filter's max is 1000.0 in the same dollar units the user types.
        binding.amountInput.filters = arrayOf<InputFilter>(
            DigitInputFilter(5),
            RangeInputFilter().apply {
                max = 1000.0
            }
        )
        binding.amountInput.addTextChangedListener(WatchedTextListener(this, 15))
        binding.amountInput.setOnTouchListener(InputTouchListener(2))

        // Ids 0 and 1 pick the settings and confirm branches of ConfirmAmountAction.
        binding.settingsLink.setDebouncedClickListener(ConfirmAmountAction(this, 0))

        binding.amountInput.isLongClickable = false

        binding.confirmButton.setDebouncedClickListener(ConfirmAmountAction(this, 1))

        shareInformation?.let { info ->
            val cardEnding = info.cardEnding
            val cardBalance = info.cardBalance
            val merchantName = info.merchantName
            binding.merchantNameText.text = merchantName
            // Cents are shown as a plain decimal: 1250 becomes 12.50, then 12.5. 1000 becomes
            // 10.00, which stripTrailingZeros makes 1E+1, but toPlainString prints "10". An amount
            // of 0 leaves the field empty.
            if (info.amount > 0) binding.amountInput.setText(BigDecimal.valueOf(info.amount.toLong(), 2).stripTrailingZeros().toPlainString())
            binding.cardEndingText.text = getString(R.string.label_ending_with, cardEnding)
            binding.balanceText.text = formatBalance(cardBalance)
            val par = info.par
            // Loading is shown before the request. The card-info reply comes back through
            // CallbackDispatcher kind 26 on the model.
            presenter.view?.showLoading()
            presenter.model?.let { model ->
                ApiClient.instance?.request((model.api as NpcCardApi).getNpcCardInfo(par), CallbackDispatcher(model, 26))
            }
        }
    }

    /**
     * The sign is formatted apart from the magnitude. For example, -12345 cents gives "-" plus
     * 123.45, which is formatted with ',' and '.' as separators and placed into the balance label.
     */
    fun formatBalance(balance: Long): String {
        val sign = if (balance < 0) "-" else ""
        return getString(
            R.string.label_balance,
            AmountDisplay.withSign(
                sign, StringConcat.formatNumber(
                    ',', '.', StringConcat.createFormatter(
                        3,
                        2,
                        2
                    ), abs(balance) / 100f
                )
            )
        )
    }

    /**
     * Does nothing while the fragment is detached from an activity.
     */
    fun showNpcCardSettingsDialog() {
        val activity = activity
        if (activity != null) {
            // Built once with a null next action and null sample data, then reused on later calls.
            if (npcCardSettingsDialog == null) {
                npcCardSettingsDialog = PrepaidCardFragment().apply {
                    arguments = Bundle().apply {
                        putString("args.ARG_NEXT_ACTION", null)
                        putParcelableArrayList("args.ARG_SAMPLE_DATA", null)
                    }
                }
            }
            // The listener is reassigned on every call, before the sheet is shown.
            npcCardSettingsDialog?.listener = CardSettingsCallback(this)
            AppFlags.log(logTag, "npcCardSettingsDialog")
            npcCardSettingsDialog?.showIfNotShowing(
                activity.supportFragmentManager,
                PrepaidCardFragment::class.java.simpleName
            )
        }
    }
}

/** The card-info service of the scan-to-pay holder (PrepaidApiHolder kind 12: NpcCardApi). */
private val PrepaidApiInteractor.api: Any? get() = refundService

/** Where the holder's replies go (its shared callback). */
private var PrepaidApiInteractor.listener: Any?
    get() = callback
    set(value) { callback = value }

/** The card settings sheet's pick listener (its navigator). */
private var PrepaidCardFragment.listener: app.adapter.HomeLoadedListener?
    get() = navigator
    set(value) { navigator = value }

/** Shows the sheet unless it is already showing. */
private fun PrepaidCardFragment.showIfNotShowing(manager: androidx.fragment.app.FragmentManager, tag: String) = showSafely(manager, tag)
