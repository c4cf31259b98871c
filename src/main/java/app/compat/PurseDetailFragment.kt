/*
 * Shows a stored-value purse with its balance, card number, expiry and status, plus rows that open
 * card info, transaction details, a login screen or an action sheet. The init block links a
 * PurseNavigator to this fragment through a NavigationHelper. It also gives the navigator a
 * UvmcApiHolder that holds the prepaid service and a ResponseHandler built around that navigator.
 * Fragment replacements in onTxnLog, onClick and performPendingAction go through
 * controller.host.host, which init sets to this fragment, and replace R.id.mainContainer in the
 * parent fragment manager without a back stack entry. Actions that need NFC are stored in
 * pendingAction by navigateTo and run by performPendingAction, either at once or on a later
 * onResume with NFC enabled.
 */
package app.compat

import android.content.Context
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.api.uvmc.UvmcApiHolder
import app.base.dialog.LoginFragment
import app.callbacks5.ResponseCallback
import app.cardinfo.CardInfoFragment
import display.AmountDisplay
import app.compat.PurseLinkListener as CreditCardRefundAdapter
import app.history.details.HistoryDetailsFragment
import app.home.nfp.NfpMoreDialogFragment
import app.navigation.NavigationHelper
import formatting.StringConcat
import app.purse.TransactionAdapter
import app.purse.TxnLogCallback
import app.purse2.PurseNavigator
import app.ui.BaseFragment
import app.ui.BaseViewBindingFragment
import app.ui3.ResponseHandler
import app.work.ActionTask
import api.client.ApiClient
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.cepas.purse.TxnLog
import app.binding.PurseDetailBinding
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.NfpAction
import nets.webview.PinPresenter
import purse2.ApiDialogFragment
import purse2.PurseDialogFragment
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Builds its view through FragmentHistoryInflater.INFLATER and acts both as the transaction-log
 * callback and as the one click listener for all its rows.
 */
class PurseDetailFragment : BaseViewBindingFragment<PurseDetailBinding>(FragmentHistoryInflater.INFLATER),
    TxnLogCallback, View.OnClickListener {
    var presenter: TransactionAdapter? = null
    /**
     * Purse on screen: onCreate reads it from the arguments, then onViewCreated replaces it with
     * MainActivity's record, so the activity's value wins.
     */
    @JvmField var purseRecord: PurseRecord? = null
    /**
     * Created on the first activity-item click and reused afterwards, so a tap while it is showing
     * is ignored.
     */
    @JvmField var detailSheet: NfpMoreDialogFragment? = null
    /**
     * Main-looper handler created in onViewCreated; onDestroyView clears its queue.
     */
    var handler: Handler? = null
    /**
     * Layout-manager state of the recycler view, captured in onPause.
     */
    var savedLayoutState: Parcelable? = null
    /**
     * Copied from MainActivity.fromOtherScreen in onViewCreated, which then clears the activity's
     * flag so it is read once.
     */
    var fromActivityFlag = false
    /**
     * Read from the arguments; together with an access token it decides whether the refund item or
     * the activity item is shown.
     */
    private var refundServices = false
    var tapListener: PurseDialogFragment? = null
    var apiDialog: ApiDialogFragment? = null
    /**
     * Delay in milliseconds before the ActionTask posted in onViewCreated runs.
     */
    val delayMillis = 400L
    /**
     * Navigator built in init; onDestroy releases it and sets it to null, after which the
     * null-safe calls below do nothing.
     */
    @JvmField var controller: PurseNavigator? = null
    /**
     * Action waiting for NFC; navigateTo sets it and performPendingAction resets it to NONE after
     * one run.
     */
    private var pendingAction: NfpAction = NfpAction.NONE

    /**
     * Runs at construction, before any lifecycle callback. The navigator and helper point back at
     * this fragment, which forms the host.host chain used for navigation.
     */
    init {
        val purseNavigator = PurseNavigator()
        purseNavigator.navigator = this
        val navHost = NavigationHelper()
        navHost.host = this
        purseNavigator.host = navHost
        val uvmc = UvmcApiHolder(21, false)
        // loads the shared HTTP client before the service is created
        HttpClients.httpClient
        // The prepaid service is created as a VccApi; the refund branch of onClick casts it back
        // to call verifyProfile.
        uvmc.prepaidService = ServiceFactory.createService(
            VccApi::class.java,
            null,
            "https://prepaid.payments.example/uvmcapi/rest/"
        )
        purseNavigator.listener = uvmc
        uvmc.uvmcService = ResponseHandler(purseNavigator, 16)
        controller = purseNavigator
        pendingAction = NfpAction.NONE
    }

    /**
     * The toolbar comes from the binding, so the binding must exist whenever the base class asks
     * for it.
     */
    override fun getLayoutResId(): Int = R.layout.main_screen2
    override fun getTitleResId(): Int? = R.string.title_history
    override fun getToolbar(): Toolbar = binding.toolbar
    /**
     * Does nothing to the sheet until it has been created by the first activity-item click.
     */
    fun onDismissAction() {
        hideKeyboard()
        detailSheet?.dismiss()
    }

    /**
     * Opens HistoryDetailsFragment for the tapped log. It returns without navigating if the
     * controller was released or the host chain is empty; a missing purseRecord still navigates,
     * with a null CAN argument.
     */
    override fun onTxnLog(log: TxnLog) {
        val controller = controller ?: return
        val can = purseRecord?.let { PurseRecord.formatCan(it.can) }
        val hostFragment = controller.host?.host ?: return
        val fm = hostFragment.parentFragmentManager
        val bundle = Bundle()
        val fragment = HistoryDetailsFragment()
        bundle.putParcelable("args.ARG_TRANSACTION_LOG", log)
        bundle.putString("args.ARG_CAN", can)
        fragment.arguments = bundle
        hostFragment.replaceFragment(
            fragmentManager = fm,
            containerId = R.id.mainContainer,
            fragment = fragment,
            addToBackStack = false
        )
    }

    /**
     * Handles the listeners registered in onViewCreated; a view id not matched here falls through
     * with no effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cardInfoRow -> {
                val record = purseRecord ?: return
                val hostFragment = controller?.host?.host ?: return
                val fm = hostFragment.parentFragmentManager
                val bundle = Bundle()
                val fragment = CardInfoFragment()
                bundle.putParcelable("args.ARG_CARD_INFO", record)
                fragment.arguments = bundle
                hostFragment.replaceFragment(
                    fragmentManager = fm,
                    containerId = R.id.mainContainer,
                    fragment = fragment,
                    addToBackStack = false
                )
            }
            // Only checks that an NFC adapter exists, not that it is on. A device with NFC goes to
            // navigateTo, which handles the disabled case, and a device without NFC gets the purse
            // dialog.
            R.id.balanceRow -> {
                val record = purseRecord ?: return
                val ctx = requireContext()
                val nfc = ctx.getSystemService(Context.NFC_SERVICE) as? NfcManager
                val adapter = nfc?.defaultAdapter
                if (adapter != null) {
                    navigateTo(NfpAction.TOP_UP)
                } else {
                    controller?.showPurseDialog(record)
                }
            }
            // A null or empty email counts as logged out: restartApp is set on the session
            // preferences and LoginFragment replaces the container, showing the session message.
            R.id.refundItem -> {
                val email = UserSessionManager.instance?.getUserEmail()
                if (email.isNullOrEmpty()) {
                    val manager = UserSessionManager.instance
                    manager?.preferences?.apply { restartApp = true }
                    val controller = controller ?: return
                    val host = controller.host ?: return
                    val fragment = host.host ?: return
                    val fm = fragment.parentFragmentManager
                    val args = bundleOf(
                        "args.ARG_CONTAINER_ID" to R.id.mainContainer,
                        "args.ARG_CONTENT_MESSAGE" to R.string.api_user_session,
                        "args.ARG_SHOULD_DISMISS" to true,
                        "args.ARG_NEX_ACTION_AFTER_LOGIN" to null,
                        "args.ARG_AUTO_START_OBLAVO" to false
                    )
                    val frag = LoginFragment().apply { arguments = args }
                    fragment.replaceFragment(
                        fragmentManager = fm,
                        containerId = R.id.mainContainer,
                        fragment = frag,
                        addToBackStack = false
                    )
                } else {
                    // With a user email present, the navigator's showDefaultError runs first, then
                    // verifyProfile is sent through the shared ApiClient; a null ApiClient returns
                    // from onClick without a request.
                    val controller = controller ?: return
                    controller.navigator?.showDefaultError()
                    controller.listener?.let { listener ->
                        val svc = ApiClient.instance ?: return
                        svc.request(
                            (listener.prepaidService as VccApi).verifyProfile(),
                            ResponseCallback(listener, 8)
                        )
                    }
                }
            }
            R.id.activityItem -> {
                if (activity == null) return
                // The first click creates the sheet with empty arguments; later clicks reuse the
                // same instance.
                if (detailSheet == null) {
                    detailSheet = NfpMoreDialogFragment().apply {
                        arguments = Bundle()
                    }
                }
                var dialogShowing = false
                detailSheet?.let { sheet ->
                    dialogShowing = sheet.dialogShowing
                }
                // Keeps the same dialog instance from being shown again while it is already
                // showing.
                if (dialogShowing) {
                    return
                }
                // The callback is set again on every show, so it wraps this fragment instance.
                detailSheet?.callback = CreditCardRefundAdapter(this)
                var fragmentManager : FragmentManager? = null
                activity?.let { act ->
                    fragmentManager = act.supportFragmentManager
                }
                // Shown in the activity's fragment manager, not the parent one, and tagged with
                // the class's simple name; a null manager returns before show.
                detailSheet?.show(
                    fragmentManager ?: return,
                    NfpMoreDialogFragment::class.java.simpleName
                )
            }
            // The remaining rows map to NFP actions: transactionActionItem to NFP_HISTORY,
            // topUpButton to CHECK_PENDING and nfpHistoryItem to AUTOPASS_REFUND, each passing
            // through the NFC check in navigateTo.
            R.id.transactionActionItem -> {
                navigateTo(NfpAction.NFP_HISTORY)
            }
            R.id.topUpButton -> {
                navigateTo(NfpAction.CHECK_PENDING)
            }
            R.id.nfpHistoryItem -> {
                navigateTo(NfpAction.AUTOPASS_REFUND)
            }
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // From TIRAMISU (API 33) onward the record is read through CompatHelper.getArgsData; older
        // releases use the untyped getParcelable with key args.ARGS_DATA. Missing arguments leave
        // it null.
        purseRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.let { CompatHelper.getArgsData(it) as PurseRecord? }
        } else {
            arguments?.getParcelable("args.ARGS_DATA") as PurseRecord?
        }
        // Missing arguments or a missing key default to false, which hides the refund item.
        refundServices = arguments?.getBoolean("args.ARGS_REFUND_SERVICES") ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the navigator before dropping the reference; later uses of controller see null.
        controller?.onDestroy()
        controller = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the delayed ActionTask and anything else queued, so none of it runs after the view
        // is gone.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // A missing layout manager stores null.
        savedLayoutState = binding.recyclerView.layoutManager?.onSaveInstanceState()
    }

    override fun onResume() {
        super.onResume()
        // Runs an action deferred by navigateTo once NFC is found enabled; with nothing pending,
        // pendingAction is NONE and the call has no visible effect.
        val nfcAdapter = (requireContext().getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter
        if (nfcAdapter != null && nfcAdapter.isEnabled) {
            performPendingAction()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mngr = UserSessionManager.instance
        // Refund is offered only when a session with an access token exists and refundServices is
        // true. Otherwise the activity item takes its place and the refund row gets no listener.
        if ((mngr == null || !mngr.hasAccessToken()) || !refundServices) {
            binding.bottomPanel.refundItem.visibility = View.GONE
            binding.bottomPanel.activityItem.visibility = View.VISIBLE
        } else {
            binding.bottomPanel.refundItem.visibility = View.VISIBLE
            binding.bottomPanel.activityItem.visibility = View.GONE
            binding.bottomPanel.refundItem.setOnClickListener(this)
        }
        activity?.let {
            // The cast throws if the fragment is hosted by any other activity. The activity's
            // record overrides the one from the arguments, even when it is null.
            val detailActivity = it as MainActivity
            purseRecord = detailActivity.purseRecord
            fromActivityFlag = detailActivity.fromOtherScreen
            detailActivity.fromOtherScreen = false
        }
        // The display calls come after purseRecord is taken from the activity, so they show that
        // record.
        showDefaultError()
        showBalance()
        showRecordDetails()
        handler = Handler(Looper.getMainLooper())
        // Starts ActionTask on the main thread delayMillis (400 ms) after view creation;
        // onDestroyView cancels it if the view is destroyed first.
        handler!!.postDelayed(ActionTask(this, 5), delayMillis)
        binding.topPanel.balanceRow.setOnClickListener(this)
        binding.cardInfoRow.setOnClickListener(this)
        binding.bottomPanel.activityItem.setOnClickListener(this)
        binding.bottomPanel.transactionActionItem.setOnClickListener(this)
        binding.bottomPanel.nfpHistoryItem.setOnClickListener(this)
        binding.bottomPanel.topUpButton.setOnClickListener(this)
        binding.topPanel.actionButton.setOnClickListener(this)
    }

    public fun navigateTo(action: NfpAction) {
        // Stored before the NFC check so that, when NFC is off or missing, the action survives the
        // confirm dialog and runs later from onResume.
        pendingAction = action
        val ctx = requireContext()
        val nfc = ctx.getSystemService(Context.NFC_SERVICE) as? NfcManager
        val adapter = nfc?.defaultAdapter
        if (adapter != null && adapter.isEnabled) {
            performPendingAction()
        } else {
            // Reached when there is no adapter or it is disabled.
            showConfirmDialogDefault(this)
        }
    }

    public fun performPendingAction() {
        // Each action opens the host's action sheet under a string key, except ATU_ACTIVATE, which
        // replaces the container with PinPresenter.
        when (pendingAction) {
            NfpAction.CHECK_PENDING -> controller?.host?.showActionSheet("check_pending")
            NfpAction.NFP_HISTORY -> controller?.host?.showActionSheet("activity")
            NfpAction.TOP_UP -> controller?.host?.showActionSheet("top_up")
            NfpAction.ATU_REGISTRATION -> controller?.host?.showActionSheet("atu_registration")
            NfpAction.AUTOPASS_SERVICES -> controller?.host?.showActionSheet("autopass_activate")
            NfpAction.AUTOPASS_REFUND -> controller?.host?.showActionSheet("autopass_refund")
            NfpAction.ATU_ACTIVATE -> {
                controller?.let { ctrl ->
                    ctrl.host?.let { navHost ->
                        navHost.host?.let { hostFragment ->
                            val mgr = hostFragment.parentFragmentManager
                            hostFragment.replaceFragment(
                                fragmentManager = mgr,
                                containerId = R.id.mainContainer,
                                fragment = PinPresenter().apply { arguments = Bundle() },
                                addToBackStack = false
                            )
                        }
                    }
                }
            }
            else -> {
                pendingAction.toString()
            }
        }
        // Reset after every branch, so an action runs at most once per request and later onResume
        // calls do nothing.
        pendingAction = NfpAction.NONE
    }

    fun showBalance() {
        purseRecord?.let {
            // The balance is divided by 100 as a float, so 1234 becomes 12.34 before formatting. A
            // null record leaves the whole panel untouched.
            val amt = it.balance / 100f
            val formatted = AmountDisplay.format("", StringConcat.formatNumber(',', '.', StringConcat.decimalPattern(3, 2, 2), amt))
            binding.topPanel.balanceText.text = formatted
            // The outstanding row shows only for a positive amount; zero or a negative amount
            // hides it.
            if (it.outstandingAmount > 0) {
                binding.topPanel.outstandingRow.visibility = View.VISIBLE
            } else {
                binding.topPanel.outstandingRow.visibility = View.GONE
            }
        }
    }

    fun showRecordDetails() {
        binding.headerPanel.cardDetailsRow.visibility = View.VISIBLE
        binding.headerPanel.cardNumberText.text = purseRecord?.let { PurseRecord.formatCan(it.can) }
        // The expiry uses day/month/year with Locale.US; a null record or date shows empty text.
        binding.headerPanel.expiryText.text = purseRecord?.getExpiryDate()?.let {
            SimpleDateFormat("dd/MM/yyyy", Locale.US).format(it)
        } ?: ""
        // The status bit with value 2 sets the label: status 3 gives 3 and 2 = 2, Enabled; status
        // 1 gives 0, Disabled; a null record or status reads as 0, Disabled.
        val stat = purseRecord?.status?.toInt() ?: 0
        binding.headerPanel.statusText.text = if ((stat and 2) == 2) "Enabled" else "Disabled"
    }
}
