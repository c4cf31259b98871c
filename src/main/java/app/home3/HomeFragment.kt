package app.home3

import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import app.api.prepaid.PrepaidApiHolder
import app.config.ConfigurationController
import app.home.PurseHomeFragment
import app.home2.ScanpayFragment
import app.notification.NotificationDetailFragment
import app.notify.HomePrepaidFragment
import app.pagelist.SmartPromptFragment
import app.payment.state.PaymentStateViewModel
import app.ui.BaseFragment
import app.ui.BaseViewBindingFragment
import com.renretia.unified.nets.modules.main.view.MainActivity
import app.webview.MicrositeFragment
import app.account.AnonymousAccountMenuFragment
import app.account.ConfirmDialogFragment
import app.account.FeedbackConfirmBindingInflater
import app.handlers.BundleResultHandler
import app.payment4.PaymentMethodsFragment
import app.terms.TermsFragment
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.receiver.BroadcastDispatcher
import com.renretia.unified.nets.modules.deeplink.ProcessActivity
import helpcentre.HelpCentre2Fragment
import app.form.ResultCallback
import notificationstate.NavState
import api.client.ApiClient
import api.client.DeleteAccountApi
import api.client.RawResponseCallback
import api.client.ServiceFactory
import app.account2.AccountDeleteConfirmationFragment
import app.biometric4.SharedHelper
import app.norvono.NorvoNoStepFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ciam.DeleteService
import retrofit2.Response
import app.dialog.ActionDialogController
import app.navigation2.FragmentNavigator
import app.navigation.NavigationHelper
import com.renretia.unified.nets.utils.NfpAction
import vcc.intro.VccIntroFragment
import app.binding.FragmentHomeBinding
import kotlinx.coroutines.Job
import androidx.recyclerview.widget.ItemTouchHelper
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.home.NFPCard
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * The home screen: login state and notification icons, the card list and the child screens
 * (purse, prepaid cards, notifications, scan to pay, smart prompts). While the view is resumed it
 * checks the session and refreshes the cards (refreshCards); a value for the host activity goes
 * through the home view model (ActivityObserver).
 */
class HomeFragment : BaseViewBindingFragment<FragmentHomeBinding>(HomeBindingInflater) {
    val smartPromptTag = "SmartPromptFragment"

    val nfpFragment = PurseHomeFragment()
    val prepaidCardFragment = HomePrepaidFragment()
    val vccFragment = NotificationDetailFragment()
    val scanpayFragment = ScanpayFragment()

    /**
     * Account data of the home's card list and its tabs (purse, prepaid cards, wallet); in this
     * fragment's store, where the purse tab (PurseHomeFragment, its parent's store) reads it too.
     */
    @get:JvmName("accountViewModelValue")
    val accountViewModel: PaymentStateViewModel by viewModels()

    /** The home state handed to the activity (ActivityObserver): in the activity's store. */
    @Suppress("UNCHECKED_CAST")
    @get:JvmName("homeViewModelInstance")
    private val homeViewModel: HomeViewModel by createViewModelLazy(
        HomeViewModel::class,
        ActivityViewModelProvider(this, 0) as () -> ViewModelStore,
        { requireActivity().defaultViewModelCreationExtras },
        ActivityViewModelProvider(this, 1) as () -> ViewModelProvider.Factory
    )

    /** The bell's state: the newest notification time the server reported (notification/last). */
    val bellState = NavState(this)

    /** Its API holder (kind 17) carries the notification service. */
    var controller: ConfigurationController? = ConfigurationController().apply {
        apiHolder = PrepaidApiHolder(17).also {
            // The reply of notification/last (syncFcmToken) sets the bell: new notifications or none.
            it.callback = ResultCallback(bellState, 5)
        }
        view = this@HomeFragment
    }

    /** Set when the card list must be rebuilt on the next refresh. */
    var adapterReady = false

    /** Keeps the notification icon set by the last notification check through a logout. */
    var keepActionIcon = false

    /** Queued with the ApiClient while the session state is unknown; runs the refresh again. */
    val stateHolder = Runnable { loadHomeData() }

    /** The navigator smart prompts open their screens with (its holder is this screen). */
    var navState: HomeNavState? = HomeNavState(FragmentNavigator(this))

    /** The home card list (purse, prepaid, wallet); built by initialiseAdapter. */
    @get:JvmName("adapterValue")
    var adapter: HomeCardAdapter? = null

    /** Set when the card list adapter must be built anew (a restart after a setup change). */
    var adapterInitialized = false

    /** The name LoginFragment reads for the controller (its reset() drops the cached home data). */
    val presenter: ConfigurationController
        get() = controller ?: ConfigurationController().also { it.view = this; controller = it }

    /** The view's state collection; cancelPendingWork waits for it to stop. */
    private var pendingWork: Job? = null

    override fun getLayoutResId(): Int = 2131493006

    override fun getTitleResId(): Int? = null

    fun getHomeViewModel(): HomeViewModel = homeViewModel

    /** The activity-scoped account data (the name BundleResultHandler reads). */
    fun getAccountViewModel(): PaymentStateViewModel = accountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The account menus, added over this screen (StatusIconClickListener), send the sign-out and
        // their items under Account_Menu_Request to this screen's fragment manager.
        val signOutHandler = BundleResultHandler(this, 8)
        parentFragmentManager.setFragmentResultListener("Account_Menu_Request", this) { key, result ->
            signOutHandler.onFragmentResult(key, result)
            if (result.containsKey("Menu_Item")) openAccountMenuItem(result.getInt("Menu_Item"))
        }
    }

    /**
     * An item of the account menu on top. The signed-in menu numbers them 0 delete account,
     * 1 support, 2 cards, 3 refund, 4 feedback, 5 FAQ, 6 terms, 8 privacy, 9 KYC, 10 card access; the
     * anonymous one 0 support, 1 card, 2 feedback, 3 FAQ, 4 privacy, 5 terms. Refund opens the purse
     * card's refund, as the card's Refund tile does; KYC and card access, whose screens the app does
     * not hold, do nothing.
     */
    fun openAccountMenuItem(item: Int) {
        val fm = parentFragmentManager
        val anonymous = fm.findFragmentById(2131296700) is AnonymousAccountMenuFragment
        val action = if (anonymous) {
            when (item) { 0 -> 1; 1 -> 2; 2 -> 4; 3 -> 5; 4 -> 8; 5 -> 6; else -> -1 }
        } else item
        when (action) {
            0 -> queryDeleteServices()
            1 -> addFragment(fm, 2131296700, HelpCentre2Fragment())
            2 -> addFragment(fm, 2131296700, PaymentMethodsFragment())
            3 -> PurseHomeFragment.dispatchAction(nfpFragment, NfpAction.AUTOPASS_REFUND, 6)
            4 -> {
                // The feedback prompt (the menu base's showConfirmDialog builds the same one).
                val dialog = ConfirmDialogFragment(FeedbackConfirmBindingInflater, true, ConfirmDialogFragment.TYPE_FEEDBACK)
                dialog.arguments = bundleOf(
                    "args.ARG_TITLE" to 2131820929,
                    "args.ARG_TEXT_POSITIVE" to 2131822444,
                    "args.ARG_TEXT_NEGATIVE" to 2131821598
                )
                dialog.show(requireActivity().supportFragmentManager, ConfirmDialogFragment::class.java.simpleName)
            }
            5 -> ProcessActivity.LAUNCHER.start(requireContext(), "https://www.support.example/help#faq")
            6 -> addFragment(fm, 2131296700, TermsFragment())
            8 -> NavigationHelper(this).showPanel(anonymous)
        }
    }

    /**
     * Delete account: the services to close first are asked for on the account host; a service that
     * exists and cannot be deleted yet opens the steps screen with the list, else the delete
     * confirmation opens.
     */
    private fun queryDeleteServices() {
        val api = ServiceFactory.createServiceWithCiam(
            DeleteAccountApi::class.java, "https://auth.example/auth/realms/Consumer/restful/"
        ) as DeleteAccountApi
        val reply = object : ResponseCallback {
            override fun onSuccess(obj: Any?) {
                hideProgress()
                @Suppress("UNCHECKED_CAST")
                val services = obj as ArrayList<DeleteService>?
                val fm = parentFragmentManager
                if (services != null && services.any { it.exists == true && it.deleteable == false }) {
                    val steps = NorvoNoStepFragment()
                    steps.arguments = bundleOf("args.ARGS_REQ_STEP" to services)
                    addFragment(fm, 2131296700, steps)
                } else {
                    addFragment(fm, 2131296700, AccountDeleteConfirmationFragment())
                }
            }

            override fun onFailure3(baseResponse: BaseResponse<*>) {
                hideProgress()
                showError(baseResponse, null)
            }
        }
        showProgress()
        ApiClient.instance?.request(api.queryDeleteServices(), object : RawResponseCallback {
            override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, reply)

            override fun onFailure2(throwable: Throwable) = SharedHelper(0).handleFailure(throwable, reply)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(2131296911, nfpFragment)
                .replace(2131296915, prepaidCardFragment)
                .replace(2131296916, vccFragment)
                .replace(2131296917, scanpayFragment)
                .replace(2131296986, SmartPromptFragment().also { prompts ->
                    // The register prompts (40000, 40001, 90000) start the VCC registration.
                    prompts.promptCallback = object : ActionDialogController {
                        override fun onAction() = openDefaultFragment()
                    }
                }, smartPromptTag)
                .commit()
        }
        initialiseAdapter()
        homeViewModel.pendingValue.observe(viewLifecycleOwner, ActivityObserver(this))
        pendingWork = viewLifecycleOwner.lifecycleScope.launch { collectViewLifecycle() }
    }

    /** A received push (FCMService's ACTION_PUSH_NOTIFICATION_RECEIVED) refreshes the bell and the smart prompts. */
    val pushReceiver = BroadcastDispatcher(7, this)

    /**
     * Checks the session and refreshes the login icons and cards while the view is resumed; the push
     * receiver is registered anew on each resume (as ReceiverRegistrar does for the prepaid tab).
     */
    suspend fun collectHomeState() {
        runCatching { requireContext().unregisterReceiver(pushReceiver) }
        val filter = IntentFilter("ACTION_PUSH_NOTIFICATION_RECEIVED")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(requireContext(), pushReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(pushReceiver, filter, "com.quamera.reader.permission.PUSH_NOTIFICATION", null)
        }
        refreshCards()
        loadWallet()
    }

    override fun onPause() {
        super.onPause()
        runCatching { requireContext().unregisterReceiver(pushReceiver) }
    }

    /**
     * The screen the launching screen or the sign-in chose (MainActivity.lastScreen: ExtraAction)
     * opens once, when this screen is shown: the purse or prepaid top-up, or the auto-pass
     * activation (PurseLinkListener's sign-in).
     */
    override fun onResume() {
        super.onResume()
        val main = activity as? MainActivity ?: return
        val action = main.lastScreen
        main.lastScreen = ""
        when (action) {
            BaseFragment.NavigationAction.TOPUP_NFP.toString() -> openInfoFragment()
            BaseFragment.NavigationAction.TOPUP_NPC.toString() -> prepaidCardFragment.showCardFragment()
            BaseFragment.NavigationAction.AUTOPASS_ACTIVATE.toString() -> PurseHomeFragment.dispatchAction(nfpFragment, NfpAction.AUTOPASS_SERVICES, 6)
        }
    }

    /** Stops the view's state collection and waits until it has ended. */
    suspend fun cancelPendingWork() {
        pendingWork?.cancelAndJoin()
        pendingWork = null
    }

    /** Set by the host (MainActivity after a setup result) when a reload is due; the reload clears it. */
    var needsRefresh = false

    /** Reloads the home data (session check, icons, card list) and clears [needsRefresh]. */
    fun refreshData() {
        needsRefresh = false
        loadHomeData()
    }

    /** Rebuilds the card list after checking the session again. */
    fun loadHomeData() {
        if (view == null) return
        adapterReady = true
        viewLifecycleOwner.lifecycleScope.launch { refreshCards() }
    }

    /**
     * Smart prompts about the NFP purse (pay the outstanding balance, top up now): the purse tab
     * runs its top-up.
     */
    fun openInfoFragment() {
        PurseHomeFragment.dispatchAction(nfpFragment, NfpAction.TOP_UP, 6)
    }

    /** Smart prompts "activate on my phone now" / "apply again" / register: the VCC introduction. */
    fun openDefaultFragment() {
        val host = (navState?.stateHolder as FragmentNavigator?)?.fragment ?: return
        val intro = VccIntroFragment()
        intro.arguments = Bundle().apply { putInt("args.ARG_CONTAINER_ID", 2131296700) }
        host.addFragment(host.parentFragmentManager, 2131296700, intro)
    }

    fun getAdapter(): HomeCardAdapter = adapter ?: HomeCardAdapter(this).also { adapter = it }

    /**
     * Puts the card list adapter on the list (a new one when [adapterInitialized] is set or there is
     * none yet), with drag to reorder, and marks the list for a rebuild on the next refresh.
     */
    fun initialiseAdapter() {
        if (adapterInitialized) adapter = null
        adapterInitialized = false
        val cardAdapter = getAdapter()
        controller?.homeAdapter = cardAdapter
        if (view != null) {
            binding.recyclerView.adapter = cardAdapter
            ItemTouchHelper(SmartPromptTouchCallback(cardAdapter as CardOrderListener)).attachToRecyclerView(binding.recyclerView)
        }
        adapterReady = true
    }

    /**
     * A card read at the terminal (on the reader's thread): the record goes, on the main thread, to
     * the account data the card list refresh and the purse tab read, and the purse card shows it.
     */
    fun updateCard(record: PurseRecord?) = activity?.runOnUiThread {
        accountViewModel.purseRecordLive.value = record
        val cardAdapter = adapter ?: return@runOnUiThread
        val position = cardAdapter.cards.indexOfFirst { it is NFPCard }
        if (position == -1) return@runOnUiThread
        (cardAdapter.cards[position] as NFPCard).purseRecord = record
        cardAdapter.notifyItemChanged(position)
    }

    /**
     * A wallet user's (setup stage 5) wallet and latest transaction go to the account data the card
     * list is built from, and the list is built again with each.
     */
    fun loadWallet() {
        if (com.renretia.unified.nets.UserSessionManager.instance?.vccUser?.velvoVoStage != 5) return
        val service = ServiceFactory.createService(api.client.VccApi::class.java, null, "https://prepaid.example/uvmcapi/rest/")
        ApiClient.instance?.request(service.viewWallet(), walletReply { accountViewModel.walletLive.value = it as com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse? })
        ApiClient.instance?.request(service.viewTransactions(), walletReply { accountViewModel.transactionLive.value = (it as List<*>?)?.firstOrNull() as com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse? })
    }

    private fun walletReply(keep: (Any?) -> Unit) = object : RawResponseCallback {
        override fun onSuccess2(apiResponse: Response<*>) {
            if (apiResponse.isSuccessful) { keep(apiResponse.body()); loadHomeData() }
        }

        override fun onFailure2(throwable: Throwable) {}
    }

    /** After a sign-in: the smart prompts load again (the signed-in user's prompts). */
    fun showPendingPrompt() {
        val prompts = childFragmentManager.findFragmentByTag(smartPromptTag) as SmartPromptFragment? ?: return
        if (prompts.closed) return
        prompts.viewLifecycleOwner.lifecycleScope.launch { prompts.loadPrompts() }
    }

    /**
     * A scan-to-pay link (MainActivity, SHOW_SCAN_QR): its code goes the way of a scanned code, to the
     * scanner with the default scan-to-pay card (taken afresh from the prepaid tab's list), which takes
     * the code MainActivity leaves in the shared errorState. Without a default card the card sheet opens.
     */
    @Suppress("UNUSED_PARAMETER")
    fun openScanQr(qrPayload: Any?) {
        lifecycleScope.launch {
            scanpayFragment.refreshParentHome()
            val card = scanpayFragment.getViewModel().homeResponse.value
            if (card == null) scanpayFragment.showCardDialog() else scanpayFragment.openScanner(card)
        }
    }

    /** Opens an address in the in-app web page over the home screen. */
    fun openWebPage(url: String) {
        val page = MicrositeFragment()
        page.arguments = Bundle().apply { putString("args.ARG_URL", url) }
        addFragment(parentFragmentManager, 2131296700, page)
    }
}
