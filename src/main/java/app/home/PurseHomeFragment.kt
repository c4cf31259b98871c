/*
 * Hosts the purse home screen: a fragment with an empty binding that opens purse dialogs, login,
 * card info requests and NFC-gated card actions. Construction wires a PurseBinder to this
 * fragment, to a navigator and to an API holder that points back at the binder, and onDestroy
 * tears that binder down. Card actions use a single slot: dispatchAction stores pendingAction only
 * when no action is waiting, and checkNfcAndDispatch runs it once NFC is on and then clears it.
 * Dialog fragments are created lazily, reused while the view lives, and dropped in onDestroyView.
 */
package app.home

import android.nfc.NfcManager
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.api.uvmc.UvmcApiHolder
import app.binding.EmptyViewBinding
import app.camera.DeferredAction
import app.compat.CallbackPair
import app.dispatch.DispatchLambda
import app.handler.ClickHandler
import app.home.nfp.NfpMoreDialogFragment
import app.home3.NfcPendingReminderDialog
import app.base.dialog.LoginFragment
import app.main.DispatchAdapter
import app.navigation2.FragmentNavigator
import app.ui3.ResponseHandler
import app.payment.state.PaymentStateViewModel
import app.prepaid.card.PrepaidCardInfoFragment
import app.purse.PurseBinder
import app.purse.PurseBinder.Companion as AmountDisplay
import app.ui.ActionClickListener
import app.ui.BaseFragment
import app.ui.BaseViewBindingFragment
import app.webview.MicrositeFragment as WebViewFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.NfpAction
import api.client.ApiClient
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import kotlinx.coroutines.launch
import purse2.ApiDialogFragment
import purse2.PurseDialogFragment
import nets.webview.NfcPromptDialog

class PurseHomeFragment :
    BaseViewBindingFragment<EmptyViewBinding>(FragmentBlankBindingInflater) {

    /**
     * Holds the navigator and API holder built in init. It is null only after onDestroy, and
     * callers return early when it is null.
     */
    var actions: PurseBinder? = null
    /**
     * The one card action waiting for NFC; NONE means the slot is free. It is exposed as a plain
     * field for Java callers.
     */
    @JvmField var pendingAction: NfpAction = NfpAction.NONE
    /**
     * One-shot gate for checkPendingNfp, which resets it to false after every call, whether or not
     * a reminder was shown.
     */
    @JvmField var pendingCheck = false

    var bottomSheet: PurseDialogFragment? = null
    /**
     * Menu dialog reference, cleared both by HomeLinkActions.onDismiss and when the view is
     * destroyed.
     */
    var dismissListener: NfpMoreDialogFragment? = null
    var webViewFragment: WebViewFragment? = null
    var helper: PrepaidCardInfoFragment? = null
    var dialogHost: NfcPendingReminderDialog? = null
    var nfcPrompt: NfcPromptDialog? = null
    var contentFragment: ApiDialogFragment? = null

    val viewModel: PaymentStateViewModel by createViewModelLazy(
        PaymentStateViewModel::class, { DispatchLambda(DeferredAction(this, 14), 4)() as ViewModelStore }, { defaultViewModelCreationExtras }
    )
    /**
     * Passed as the retry action of the confirm dialog that appears when NFC is present but off.
     */
    val retryCallback = ActionClickListener(this, 1)

    /**
     * The binder and the API holder refer to each other: the holder's uvmcService is the binder,
     * and the binder's uvmc is the holder. refreshOrLogin reaches prepaidService through this
     * chain.
     */
    init {
        val binder = PurseBinder()
        binder.fragment = this
        binder.navigator = FragmentNavigator(this)
        val uvmc = UvmcApiHolder(8, false)
        HttpClients.httpClient
        uvmc.prepaidService = ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/") as VccApi
        binder.uvmc = uvmc
        uvmc.uvmcService = binder
        actions = binder
    }

    override fun getLayoutResId(): Int {
        return 2131492984
    }

    override fun getTitleResId(): Int? {
        return 2131821156
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppFlags.debug

        // repeatOnLifecycle starts the block each time the view reaches RESUMED and cancels it
        // when the view drops below that state, so collectResumedState runs once per resume.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectResumedState()
            }
        }
        viewModel.appRestartLive.observe(
            viewLifecycleOwner,
            DispatchAdapter(this, 22)
        )
    }

    override fun onDestroyView() {
        AppFlags.debug

        // Dialog references are cleared after super so that dialogs made for the old view are not
        // reused; showBottomSheet and checkPendingNfp create new ones on demand.
        super.onDestroyView()

        dismissListener = null
        dialogHost = null
        nfcPrompt = null
        bottomSheet = null
        helper = null
    }

    override fun onDestroy() {
        AppFlags.debug

        super.onDestroy()

        // Lets the binder release its own state before the reference is dropped. After this, every
        // method that needs actions returns early.
        actions?.onDestroy()
        actions = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super, so the marker sits in the bundle alongside the saved fragment
        // state.
        outState.putString("state", "copy")
        super.onSaveInstanceState(outState)
    }

    /** The work of each resumed view: PostRegistrationCoroutine. */
    private fun collectResumedState() {
        PostRegistrationCoroutine(this, null).invokeSuspend(Unit)
    }

    /**
     * Does nothing when detached. The sheet is built once, with flParent as its container
     * argument, and then reused; each call installs a new CallbackPair linking the sheet to this
     * fragment before showing it.
     */
    fun showBottomSheet() {
        val activity = activity ?: return
        if (bottomSheet == null) {
            bottomSheet = PurseDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("args.ARG_CONTAINER_ID", R.id.flParent)
                }
            }
        }
        bottomSheet?.let {
            it.pendingAction = CallbackPair(it, this)
            it.show(activity.supportFragmentManager, PurseDialogFragment::class.java.simpleName)
        }
    }

    /**
     * A missing session, missing preferences and a null or empty user id all count as logged out.
     * In that case the ATU registration flag is set and a LoginFragment replaces flParent through
     * the parent fragment's manager. Logged-in users get the loading indicator and a card info
     * request, whose response goes to a ResponseHandler on the API holder.
     */
    fun refreshOrLogin() {
        val session = UserSessionManager.instance
        val isEmpty = session?.preferences?.getUserId().isNullOrEmpty()
        if (isEmpty) {
            UserSessionManager.instance?.preferences?.setAtuRegistrationFlow(true)
            val act = actions ?: return
            val frag = act.navigator?.fragment ?: return
            val bundle = bundleOf(
                "args.ARG_CONTAINER_ID" to R.id.flParent,
                "args.ARG_CONTENT_MESSAGE" to 2131820601
            ).apply {
                // The login screen dismisses itself when done, carries no follow-up action and has
                // its auto-start flag off.
                putBoolean("args.ARG_SHOULD_DISMISS", true)
                putString("args.ARG_NEX_ACTION_AFTER_LOGIN", null)
                putBoolean("args.ARG_AUTO_START_OBLAVO", false)
            }
            frag.replaceFragment(
                frag.parentFragment?.parentFragmentManager,
                R.id.flParent, LoginFragment().apply { arguments = bundle }
            )
            return
        }
        val act = actions ?: return
        act.fragment?.showLoading()
        val uvmc = act.uvmc ?: return
        ApiClient.instance?.request((uvmc.prepaidService as VccApi).getCardInfo(), ResponseHandler(uvmc, 23))
    }

    /**
     * Shows the pending NFP reminder only when three things hold: a stored CAN is non-empty, its
     * TTL in epoch milliseconds is still in the future, and pendingCheck is set. Example: TTL =
     * now + 60000 shows the reminder, while the default TTL of 0 never does.
     */
    fun checkPendingNfp() {
        val session = UserSessionManager.instance
        val preferences = session?.preferences
        preferences?.prefs?.getLong("com.obvotix.nets.reader.prefs.PREF_NFP_TTL", 0L)
        System.currentTimeMillis()
        session?.isRestartApp()
        AppFlags.debug
        if (preferences != null) {
            val can = preferences.prefs.getString("com.obvotix.nets.reader.prefs.PREF_NFP_CAN", "")
            if (!can.isNullOrEmpty()
                && preferences.prefs.getLong("com.obvotix.nets.reader.prefs.PREF_NFP_TTL", 0L) > System.currentTimeMillis()
                && pendingCheck
            ) {
                val hostActivity = activity
                if (hostActivity != null) {
                    // The dialog is reused until onDestroyView clears it. Its listener is replaced
                    // each time it is shown, so it holds the current preferences and fragment.
                    if (dialogHost == null) {
                        dialogHost = NfcPendingReminderDialog()
                    }
                    val dialog = dialogHost
                    if (dialog != null) {
                        dialog.listener = ClickHandler(29, preferences, this)
                    }
                    if (dialog != null) {
                        dialog.showDialog(hostActivity.supportFragmentManager, NfcPendingReminderDialog::class.java.canonicalName)
                    }
                }
            }
        }
        // Consumes the gate, so a later call shows nothing until pendingCheck is set again.
        pendingCheck = false
    }

    companion object {
        @JvmStatic
        fun dispatchAction(fragment: PurseHomeFragment, action: NfpAction, mask: Int) {
            fragment.pendingAction.toString()
            AppFlags.debug
            if (fragment.pendingAction != NfpAction.NONE) return
            fragment.pendingAction = action
            checkNfcAndDispatch(fragment)
        }

        @JvmStatic
        fun checkNfcAndDispatch(fragment: PurseHomeFragment) {
            val retry = fragment.retryCallback
            val manager = fragment.requireContext().getSystemService("nfc") as? NfcManager
            if (manager?.defaultAdapter != null) {
                AppFlags.debug
                val nfcManager = fragment.requireContext().getSystemService("nfc") as? NfcManager
                if (nfcManager != null) {
                    val adapter = nfcManager.defaultAdapter
                    if (adapter != null && adapter.isEnabled) {
                        fragment.pendingAction.toString()
                        val act = fragment.actions ?: return
                        // Most actions open a named section through the binder. AUTOPASS_SERVICES
                        // opens the autopass_activate section, TOP_UP shows the top_up action
                        // dialog, ATU_ACTIVATE runs the binder's own checks, and other values do
                        // nothing.
                        when (fragment.pendingAction) {
                            NfpAction.CARD_PROFILE -> AmountDisplay.openSection(act, "card_profile")
                            NfpAction.ATU_REGISTRATION -> AmountDisplay.openSection(act, "atu_registration")
                            NfpAction.CHECK_PENDING -> AmountDisplay.openSection(act, "check_pending")
                            NfpAction.TOP_UP -> {
                                val activity = fragment.requireActivity() as MainActivity
                                val record = fragment.viewModel.purseRecordLive.value as PurseRecord?
                                act.navigator?.showActionDialog("top_up", null)
                            }
                            NfpAction.ATU_ACTIVATE -> act.openAtuWithChecks()
                            NfpAction.NFP_HISTORY -> AmountDisplay.openSection(act, "activity")
                            NfpAction.NPC_CHECK_HISTORY -> AmountDisplay.openSection(act, "npc_check_history")
                            NfpAction.AUTOPASS_REFUND -> AmountDisplay.openSection(act, "autopass_refund")
                            NfpAction.AUTOPASS_CHECK_REFUND -> AmountDisplay.openSection(act, "autopass_check_refund")
                            NfpAction.AUTOPASS_SERVICES -> AmountDisplay.openSection(act, "autopass_activate")
                            else -> {
                                fragment.pendingAction.toString()
                            }
                        }
                        // Cleared after the action runs, so dispatchAction accepts the next
                        // request.
                        fragment.pendingAction = NfpAction.NONE
                        return
                    }
                }
                // Reached only when the adapter exists but is disabled or could not be read a
                // second time; pendingAction is left set.
                BaseFragment.showConfirmDialogDefault(fragment, retry, 1)
            } else {
                // A device without NFC cannot run any card action, so the request is dropped.
                fragment.pendingAction = NfpAction.NONE
            }
        }
    }
}
