/*
 * Drives the top-up screen for a purse card: the fragment reads the card and the last used amount
 * and payment method, shows a Compose payment screen, and turns its events into navigation or
 * payment calls. The init block builds a CysaVioPresenter whose interactor callbacks report back
 * to it. handleAction is the single entry for screen events; it checks timing and amount, then
 * branches on the chosen card id. Steps that cannot run at the moment are recorded in pendingSheet
 * or pendingSetup and retried from onResume. proceedWithPurse ends the flow by saving top-up
 * history, popping this fragment and handing amount and purse bytes to the activity's PaymentHost.
 */
package app.nets.payment

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import app.payment.ui.PaymentScreenComponents
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.cardpayment.CreditCardFragment
import app.handlers.CcInputDialog
import api.client.saveTopupData
import encoding.bytesToHex
import com.renretia.unified.nets.utils.AppPreferences
import app.model3.CysaVioHistory
import app.navigation2.FragmentNavigator
import app.nfp.interactor.NfpInteractor
import app.cysavio.CysaVioCallback
import app.cysavio.CysaVioPresenter
import app.cysavio.TopupResponseCallback
import app.cysavio.TopupResultListener
import app.payment3.AddNewCreditCard
import app.payment3.CancelAction
import app.payment3.ChangeTopUpAmt
import app.payment3.ConfirmAction
import app.payment3.MakePayment
import app.payment3.OnPaymentSelected
import app.payment3.OpenUrl
import app.payment3.OpenWeb
import app.payment3.TopupAction
import payment2.PaymentFragment
import payment2.PaymentHost
import app.registration.RegistrationFragment
import app.ui.BaseDialogActivity
import app.ui.BaseFragment
import com.quamera.nofsdk.request.NofService
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.UserSessionManager as NetsApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.modules.deeplink.ProcessActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger as LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nets.initialize.InitializeInteractor
import nfp.viewmodel.NetsViewModel
import nfp.viewmodel.NfpCardViewModel
import nfp.viewmodel.NfpCardScreenState
import com.renretia.unified.nets.utils.Success
import nfp.viewmodel.NfpSofViewModel

class NfpPaymentFragment : BaseFragment() {

    /**
     * Set in onCreate from the arguments; any value below 1 falls back to R.id.keepMeContainer.
     */
    var containerId: Int = 0
    /**
     * Time of the last accepted tap, read and written by isDebounced; MakePayment resets it to 0
     * so that a nested debounced action is not rejected.
     */
    private var lastClickTime: Long = 0
    /**
     * Assigned only when the arguments carry a purse record; onCreate checks isInitialized before
     * its first use.
     */
    lateinit var cysaVioRequest: CysaVioRequest
    /**
     * Read when the card sheet is confirmed and in proceedWithPurse; set in onCreate on first
     * creation and again by MakePayment.
     */
    lateinit var selectedCard: CCSOFResponse

    /**
     * Created in init and set to null in onDestroy; every call goes through ?., so calls made
     * after destruction do nothing.
     */
    var controller: CysaVioPresenter? = null

    /**
     * The CVV sheet now on screen, if any; showCardDetailsSheet dismisses and replaces it each
     * time.
     */
    private var cardSheet: CcInputDialog? = null

    /**
     * True while the CVV sheet still has to be shown; onResume retries it.
     */
    private var pendingSheet = false
    /**
     * True while the purse handoff in proceedWithPurse still has to run; onResume retries it.
     */
    private var pendingSetup = false

    // The limits that the screen shows for the card: its smallest suggested amount up to its cap.
    private val minAmount: Int get() = cardScreen()?.amountOptions?.minOrNull() ?: 0
    private val maxAmount: Int get() = cardScreen()?.maxAmount ?: 0

    /**
     * Gives null unless the subscription holds a Success with an NfpCardScreenState, so both
     * limits are then 0; for example, amountOptions [1000, 2000, 5000] give minAmount 1000, and an
     * empty list also gives 0.
     */
    private fun cardScreen() = (nfpViewModel.getSubscription().value as? Success)?.value as? NfpCardScreenState

    /**
     * Fragment-scoped view models, which outlive configuration changes; nfpViewModel holds the
     * purse record, amount and validation result, and sheetViewModel is only passed on to the
     * screen.
     */
    val cardViewModel: NfpSofViewModel by viewModels()
    val sheetViewModel: NetsViewModel by viewModels()
    val nfpViewModel: NfpCardViewModel by viewModels()

    /**
     * No layout resource; onCreateView returns a ComposeView.
     */
    override fun getLayoutResId(): Int = 0 // Using Compose


    /**
     * Runs at construction, before onCreate, so the presenter and its callbacks already exist when
     * arguments are read; the payment and transaction APIs share one callback type, the purse and
     * session APIs use CysaVioCallback with different second arguments.
     */
    init {
        val presenter = CysaVioPresenter()
        presenter.fragment = this
        presenter.navigator = FragmentNavigator(this)
        presenter.paymentService = NfpInteractor(1)
        val callbacks = InitializeInteractor(0)
        presenter.callbacks = callbacks
        val service = presenter.paymentService
        service?.paymentApi = TopupResponseCallback(presenter, 0)
        service?.purseApi = CysaVioCallback(presenter, 0)
        service?.transactionApi = TopupResponseCallback(presenter, 0)
        callbacks.initOutput = TopupResultListener(presenter)
        if (service != null) {
            // The card-page step (as onTopupComplete in the View screen); also gets N001 failures.
            service.sessionApi = CysaVioCallback(presenter, 1)
        }
        this.controller = presenter
    }

    /**
     * Returns true for a tap within 1000 ms of the last accepted one; rejected taps do not move
     * the window, e.g. accepted at 5000, a tap at 5800 is rejected, one at 6001 is accepted and
     * becomes the new start.
     */
    fun isDebounced(): Boolean {
        val elapsed = SystemClock.elapsedRealtime()
        return if (elapsed - lastClickTime <= 1000L) {
            true
        } else {
            lastClickTime = elapsed
            false
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.app_menu_nets_flashpay
    }

    /**
     * Closes any dialogs this fragment opened and releases the presenter before the fragment goes
     * away.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        if(cardSheet?.isDialogShowing() == true) {
            cardSheet?.dismiss()
        }
        controller?.onDestroy()
        controller = null
    }


    /**
     * Retries whatever was held back while isActivityResumed() returned true, either the CVV sheet or
     * the purse handoff.
     */
    override fun onResume() {
        super.onResume()
        if (pendingSheet) {
            showCardDetailsSheet()
        }
        // Both retries can run in one resume; each called method resets its own flag only on the
        // path where it completes.
        if (pendingSetup) {
            proceedWithPurse()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when the fragment was created without an arguments bundle.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)!!
        if (containerId < 1) containerId = R.id.keepMeContainer
        // From API 33 the typed getParcelable overload is used; older versions use the untyped
        // one.
        val nfpCard: PurseRecord? = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("args.ARG_NFP_DATA", PurseRecord::class.java)
        } else {
            arguments?.getParcelable("args.ARG_NFP_DATA")
        }
        // Without a purse record nothing is validated and cysaVioRequest stays unset.
        nfpCard?.let {
            // The top-up request of this card, as the card screen builds it for the View payment
            // screen (ActionDispatcher kind 6): hex CAN, balance, the session token; the amount
            // follows ChangeTopUpAmt.
            cysaVioRequest = CysaVioRequest(
                bytesToHex(it.can) ?: "", it.balance.toLong(), 0L,
                AppPreferences.getInstance(requireContext()).accessToken ?: "", ""
            )
            nfpViewModel.nfpRecord.value = it
            // Launched on the view model's scope, so validation keeps running across a
            // configuration change.
            nfpViewModel.viewModelScope.launch {
                nfpViewModel.validateCard(it)
            }
        }
        // Only on first creation; after recreation the view models still hold the amount and
        // payment method.
        if(savedInstanceState==null) {
            // The remembered amount is in hundredths, defaulting to 0 when none was saved.
            nfpViewModel.topupAmount.value = NetsApplication.instance?.getPreferences()?.sharedPreferences
                ?.getInt("com.obvotix.nets.reader.prefs.PREF_NFP_LAST_AMOUNT_TOPUP", 0) ?: 0
            // Rebuilds the payment method from its stored card id alone, 0 when none was saved.
            cardViewModel.updateResponse(
                CCSOFResponse(
                    NetsApplication.instance?.getPreferences()?.sharedPreferences
                        ?.getLong("com.obvotix.nets.reader.prefs.PREF_NFP_LAST_PAYMENT_METHOD_TOPUP", 0L) ?: 0L
                )
            )
            // Read back from the view model after the update, then its fee is passed on for the
            // fee display.
            selectedCard = cardViewModel.selectedResponse.value
            nfpViewModel.updateSelectedSof(selectedCard.txnFee)
        }
        // The request starts from the amount the view model holds (the remembered one on first
        // creation), as the amount field does.
        if (::cysaVioRequest.isInitialized && nfpViewModel.topupAmount.value > 0) {
            // The amount is turned back into a decimal string, e.g. 2000 becomes "20.0", then
            // handled like user input.
            handleAction(ChangeTopUpAmt((nfpViewModel.topupAmount.value / 100f).toString()))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Decided once per view creation: without a non-empty NETS Click token the screen gets
            // no source-of-funds view model.
            val sofViewModel = if (NetsApplication.instance?.getPreferences()?.getNCToken() != null &&
                NetsApplication.instance?.getPreferences()?.getNCToken()?.isNotEmpty() == true
            ) cardViewModel else null
            setContent {
                NfpPaymentScreen(
                    sofViewModel,
                    this@NfpPaymentFragment
                )
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears a loading dialog left from an earlier step when the view is rebuilt.
        dismissLoadingDialog()
        // The card form hands on the 3-D Secure page's result (KEY_3DS_RESULT) under this key too,
        // as it restarts: the result is handled once the fragments have moved (it leaves the screen).
        setFragmentResultListener("NfpRequestKey") { key, bundle ->
            bundle.getString("EVENT_NAME")?.let {
                // The event name, when present, is shown as a toast before the result is handled.
                showToast(it)
            }
            view?.post { PaymentResultHandler(this, 0).invoke(key, bundle) }
        }
        // Any non-null SUBMIT_EVENT is treated as a cancel, which opens RegistrationFragment; a
        // saved card (KEY_CARD_INFO) goes to its handler.
        setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY") { key, bundle ->
            bundle.getString("SUBMIT_EVENT")?.let {
                // The handler below still runs for the same bundle after the cancel.
                handleAction(CancelAction)
            }
            PaymentResultHandler(this, 1).invoke(key, bundle)
        }
        setFragmentResultListener("NETS_SUCCESS_REG") { key, b ->
            val success = b.getBoolean("NETS_SUCCESS_REG")
            // A successful registration reloads the sources of funds before the handler runs; the
            // handler runs either way.
            if(success) {
                cardViewModel.fetchSOF()
            }
            PaymentResultHandler(this, 2).invoke(key, b)
        }
        // Tied to the view lifecycle, so it runs again on each view creation and is cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            nfpViewModel.submitSession()
        }
    }

    /**
     * Dispatches screen events; most branches are debounced, but ChangeTopUpAmt and
     * OnPaymentSelected are not, so they can be called from within another branch.
     */
    fun handleAction(action: TopupAction) {
        when(action) {
            is AddNewCreditCard -> {
                if (isDebounced()) return
                val reqData: CysaVioRequest = action.reqData
                val netsSofResponse = action.netsSofResponse
                // The presenter's navigator holds this fragment, so the card form replaces it in
                // keepMeContainer.
                controller?.navigator?.fragment?.let { fragment ->
                    fragment.replaceFragment(
                        fragment.parentFragmentManager,
                        R.id.keepMeContainer,
                        CreditCardFragment.newInstance(
                            R.id.keepMeContainer,
                            CardSetupFragmentParameters(false, reqData = reqData, isRemoveNC = netsSofResponse)
                        )
                    )
                }
            }

            is MakePayment -> {
                if (isDebounced()) return
                // A null presenter counts as 0, so the payment stops just as it does for a failed
                // check.
                val validation = controller?.validateAmount(
                    minAmount, maxAmount, cysaVioRequest.nfpBalance.toInt(), cysaVioRequest.tpuStr
                ) ?: 0
                if (validation < 1) return
                // With a NETS Click token the flow branches on the selected card id; without one
                // it goes to the card-reading payment screen below.
                if (NetsApplication.instance?.getPreferences()?.getNCToken() != null &&
                    NetsApplication.instance?.getPreferences()?.getNCToken()?.isNotEmpty() == true
                ) {
                    val record = action.selectedCard
                    if (record.cardId == CCSOFResponse.empty.cardId) {
                        showToast("Payment method is required")
                        return
                    }
                    // Ids -1 and -2 go through OnPaymentSelected; lastClickTime is cleared first
                    // because that path ends in debounced actions that this tap would otherwise
                    // block.
                    if (record.cardId == -1L || record.cardId == -2L) {
                        lastClickTime = 0
                        handleAction(OnPaymentSelected(action.selectedCard))
                        selectedCard = CCSOFResponse(action.selectedCard.cardId)
                        return
                    } else if (record.cardId == -3L) {
                        selectedCard = action.selectedCard
                        // When NofService is not yet initialized, this tap only starts
                        // initialization behind a loading dialog; submitDebit runs only if it was
                        // already initialized.
                        if (!NofService.isInitialized()) {
                            controller?.let { presenter ->
                                val context = requireContext()
                                presenter.fragment?.showLoadingDialog()
                                presenter.callbacks?.initialize(context)
                            }
                            return
                        }
                        controller?.submitDebit(cysaVioRequest.tpuAmt)
                        return
                    }
                    // Any other card id asks for the CVV first; paying happens in the sheet's
                    // onConfirm.
                    selectedCard = action.selectedCard
                    showCardDetailsSheet()
                    return
                }
                val transitCard = nfpViewModel.nfpRecord.value
                if(transitCard!=null) {
                    controller?.let { presenter ->
                        val tpuInt = cysaVioRequest.tpuInt
                        presenter.navigator?.fragment?.let { fragment ->
                            val paymentFragment = PaymentFragment().also {
                                it.arguments = Bundle().apply {
                                    putInt("args.ARG_AMOUNT", tpuInt)
                                    putParcelable("args.ARG_PURSE_RECORD", transitCard)
                                }
                            }
                            // Added rather than replaced, so this fragment stays below
                            // PaymentFragment.
                            fragment.addFragment(fragment.parentFragmentManager, R.id.keepMeContainer, paymentFragment)
                        }
                    }
                }
            }

            is OnPaymentSelected -> {
                // For -1, a failed amount check falls through and nothing happens; with NETS Click
                // active on another device and at least one source of funds, the user must confirm
                // first.
                if(action.card.cardId == -1L) {
                    val validation = controller?.validateAmount(
                        minAmount, maxAmount, cysaVioRequest.nfpBalance.toInt(), cysaVioRequest.tpuStr
                    ) ?: 0
                    if(validation>=1) {
                        if (cardViewModel.countActiveSof?.netsclickOnOtherDevice == true &&
                            (cardViewModel.countActiveSof?.activeSof ?: 0) > 0
                        ) {
                            showDeleteConfirmation {
                                handleAction(AddNewCreditCard(cysaVioRequest, cardViewModel.countActiveSof?.ncRemove))
                            }
                            return
                        }
                        val request = cysaVioRequest
                        handleAction(
                            AddNewCreditCard(
                                request,
                                cardViewModel.countActiveSof?.ncRemove
                            )
                        )
                        return
                    }
                }else if(action.card.cardId == -2L) {
                    // For -2 the confirmation depends only on NETS Click being active on another
                    // device; other card ids do nothing here.
                    if (cardViewModel.countActiveSof?.netsclickOnOtherDevice == true) {
                        showDeleteConfirmation {
                            handleAction(CancelAction)
                        }
                        return
                    }
                    handleAction(CancelAction)
                    return
                }
            }

            is ChangeTopUpAmt -> {
                // tpuInt is read back after tpuStr is assigned, and both the view model amount and
                // tpuAmt take that value.
                cysaVioRequest.tpuStr = action.amount
                nfpViewModel.topupAmount.value = cysaVioRequest.tpuInt
                cysaVioRequest.tpuAmt = cysaVioRequest.tpuInt.toLong()
            }

            is ConfirmAction -> {
                if(isDebounced()) return
                dismissProgress()
                return
            }

            is OpenUrl -> {
                if(isDebounced()) return
                // Falls back to an empty URL when validation has not returned a link.
                val url = (nfpViewModel.nfpValidateResponse.value)?.urlLink ?: ""
                ProcessActivity.LAUNCHER.start(requireContext(), url)
                return
            }

            is CancelAction -> {
                if (isDebounced()) return
                controller?.navigator?.fragment?.let {
                    it.replaceFragment(it.parentFragmentManager, R.id.keepMeContainer, RegistrationFragment())
                }
                return
            }
            is OpenWeb -> {
                // isDebounced runs first, so any OpenWeb tap arms the window; only URLs containing
                // "faq" open the help page.
                if (!isDebounced() && action.url.contains("faq")) {
                    ProcessActivity.LAUNCHER.start(requireContext(), "https://www.support.example/help#faq")
                }
                return
            }
        }
    }

    /**
     * Without an activity nothing is shown; the activity must be a BaseDialogActivity or the cast
     * throws.
     */
    private fun showDeleteConfirmation(callback: () -> Unit) {
        LogUtil.d("NfpPaymentFragment", "SOF requestConfirmationDelete")
        activity?.let {
            val remove_message = getString(R.string.remove_message)
            val confirm_message = getString(R.string.remove_message2)
            (it as BaseDialogActivity).showConfirmDialog(
                null, remove_message,
                confirm_message, "Maybe next time"
            ) { _, _ ->
                callback.invoke()
            }
        }
    }

    private fun showCardDetailsSheet() {
        if(cardSheet?.isDialogShowing() == true) {
            cardSheet?.dismiss()
        }
        cardSheet = null
        // Missing card type or expiry is passed as an empty string.
        val cardType = selectedCard.cardType ?: ""
        val cardExpiry = selectedCard.expDate ?: ""
        val sheet = CcInputDialog()
        sheet.arguments = Bundle().apply {
            putString("ARGS_CARD_TYPE", cardType)
            putString("ARGS_CARD_EXPDATE", cardExpiry)
        }
        cardSheet = sheet
        // The closure reads selectedCard when the CVV is confirmed, not when the sheet is built.
        sheet.onConfirm = { cvv -> controller?.payWithCard(selectedCard, cvv) }
        try {
            // while pending, the sheet is shown again from onResume
            if (isActivityResumed()) {
                pendingSheet = true
                return
            }
            pendingSheet = false
            cardSheet?.show(childFragmentManager, CcInputDialog::class.java.simpleName)
        } catch (e: IllegalStateException) {
            pendingSheet = true
            e.printStackTrace()
        }
    }

    /**
     * Ensures the history is saved at most once per fragment instance, even when proceedWithPurse
     * is retried from onResume.
     */
    private var tokenRequested: Boolean = false
    fun proceedWithPurse() {
        if(!tokenRequested) {
            val token = NetsApplication.instance?.getPreferences()?.sharedPreferences
                ?.getString("com.obvotix.nets.reader.prefs.PREF_NC_TOKEN", "") ?: ""
            // Without a token the active source count is recorded as 0.
            val activeSof = if (token.isNotEmpty()) {
                cardViewModel.countActiveSof?.activeSof ?: 0
            } else 0
            val cardId = selectedCard.cardId
            val nfpHistory = CysaVioHistory(
                cysaVioRequest.nfpCardNo, cysaVioRequest.tpuInt.toLong(),
                activeSof, cardId, token
            )
            // This scope is not tied to the fragment, so the save continues after it is destroyed.
            CoroutineScope(Dispatchers.IO).launch {
                saveTopupData(nfpHistory)
            }
            tokenRequested = true
        }

        if(!isActivityResumed()) {
            pendingSetup = false
            // The host is taken before the pop, while this fragment is still attached to its
            // activity.
            val host = activity as? PaymentHost
            // Pops the back stack entry named after this class and everything above it.
            parentFragmentManager.popBackStackImmediate(NfpPaymentFragment::class.java.canonicalName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            if (host != null) {
                // An empty byte array is passed when no purse record is held.
                val purseData = nfpViewModel.nfpRecord.value?.rawData ?: ByteArray(0)
                val amount = cysaVioRequest.tpuAmt.toInt()
                host.onCardRead(amount, purseData)
            }
        }else {
            pendingSetup = true
        }
    }


}

/**
 * The screen's content: the payment screen over the source-of-funds (null without a NETS Click
 * token), fees and card view models; its events go to [NfpPaymentFragment.handleAction].
 */
@Composable
private fun NfpPaymentScreen(sofViewModel: NfpSofViewModel?, fragment: NfpPaymentFragment) {
    // Remembered per fragment so the callback stays the same across recompositions; events that
    // are not a TopupAction make the cast throw.
    val onEvent = remember(fragment) { { event: Any -> fragment.handleAction(event as TopupAction) } }
    PaymentScreenComponents.showViewModelScreen(sofViewModel, fragment.sheetViewModel, fragment.nfpViewModel, onEvent)
}
