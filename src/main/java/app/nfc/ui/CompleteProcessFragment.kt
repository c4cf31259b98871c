/*
 * Runs the card-scan screen that finishes one flow, chosen by the action-type argument: purse
 * navigation (card profile, registration, history, top-up), a balance update, a prepaid history
 * lookup, or a multi-step autopass exchange with the server. MainActivity hands each tapped card
 * to onCardConnected, which reads it off the main thread and ends either in onCardRead or, for
 * prepaid cards, straight in continueProcess. continueProcess dispatches on actionType. For the
 * autopass actions it walks processStep from CHECK_TOKEN through CHECK_PENDING to ACTION, and the
 * step fields persist between calls, so a later call resumes where the last one stopped. Lifecycle
 * hooks manage the scan sheet, a 45 second timer, and an NFC adapter state receiver registered in
 * onCreate and unregistered in onDestroyView.
 */
package app.nfc.ui

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import api.client.ApiClient
import api.client.NfpmTokenApi
import api.client.ServiceFactory
import api.client.syncPririmexUser
import app.atu.AtuActivationTask
import app.atu.PrimaryResponseCallback
import app.atu.RedirectResponseCallback
import app.atu.SecondaryResponseCallback
import app.atu.TopupViewModel
import app.binding.FragmentCompleteProcessBinding
import app.biometric4.BiometricCompat
import app.camera.support.BitMath
import app.camera2.CallbackAdapter
import app.compat2.IsoDepCardReader
import app.dialog.IconDialogFragment
import app.marketing.ListItem
import app.navigation.NavigationHelper
import app.nets.payment.NfpPaymentFragment
import app.profile.ProfileFragment
import app.purse.recharge.LinkSpan
import app.receiver.BroadcastDispatcher
import app.refund2.AutopassRefundRequestFragment
import app.typeface.util.CommonHelpers
import app.ui.BaseDialogActivity
import app.ui.BaseViewBindingFragment
import autopass.DisableCmdCallback
import autopass.ModeCallback
import autopass.PaymentCallback
import autopass.ReceiptCallback
import balance.UpdateBalanceCallback
import callback.AutoPassTokenCallback
import cardprofile.CardProfileFragment
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.nfp.autopass.APBaseReceiptRequest
import com.renretia.unified.nets.entities.nfp.autopass.APBaseRequest
import com.renretia.unified.nets.entities.nfp.autopass.APCheckPendingResponse
import com.renretia.unified.nets.entities.nfp.nfpm.TokenRequest
import com.renretia.unified.nets.entities.nfp.nfpm.TokenResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import encoding.bytesToHex
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.messaging.BackgroundTask
import app.messaging.ResponseHandler
import com.renretia.unified.nets.entities.CardResponse
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nets.prepaid.PrepaidCardFragment
import nfc.ResultCallback
import presenter.PresenterHolder
import purse2.PurseFragment as AtuRegistrationFragment
import ui.refundconfirmation.viewmodel.StatusViewModel

import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.Objects
import java.util.Timer
import java.util.concurrent.TimeUnit
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Fragment for performing completion process.
 * This fragment defines a sequence of steps required for either completing
 * an NFP transaction, NPC check history, or an AutoPass request.
 * It also handles user interactions and screen transitions based on the current process state.
 */
class CompleteProcessFragment :
    BaseViewBindingFragment<FragmentCompleteProcessBinding>(CompleteProcessInflater.inflater),
    ResultCallback {

    /**
     * onCreate chooses the type from actionType: NPC for npc_check_history, AUTOPASS for
     * autopass_refund, autopass_activate and autopass_check_refund, and NFP for every other
     * action. The type picks the card image, whether the login URL is requested in onViewCreated,
     * and how onCardConnected routes a card that was read.
     */
    enum class ProcessType {
        NFP,
        NPC,
        AUTOPASS
    }

    /**
     * The phases of the autopass flow in the order they run. continueProcess tests them one after
     * another within a single call, so a step advanced by an earlier block is handled by the next
     * block in the same call.
     */
    enum class ProcessStep {
        CHECK_TOKEN,
        CHECK_PENDING,
        ACTION,
        COMPLETED
    }

    /**
     * Tag passed to every DiagnosticsLogger.recordTimedLog call in this class.
     */
    val TAG = "CompleteProcessFragment"

    /**
     * Activity-scoped, so other fragments of the same activity share it. Its dataState holds the
     * TokenResponse that the token step reuses while it is unexpired; buildRequest requires it to
     * be non-null.
     */
    private val viewModel by activityViewModels<StatusViewModel>()

    var processType = ProcessType.NFP

    /**
     * Read from the args.ARG_ACTION_TYPE argument in onCreate. After the pending check,
     * continueProcess may replace it with a command action (autopass_zeroize_cmd or
     * autopass_disable_cmd). onStart closes the screen when it is null or empty.
     */
    var actionType: String? = null

    /**
     * The last purse read. onCardRead sets it, and the zeroize and disable commands refresh it
     * from the card. buildRequest takes its CAN and challenge bytes from here.
     */
    var purseRecord: PurseRecord? = null

    /**
     * Starts at CHECK_TOKEN, so the first autopass pass always begins with the token check.
     */
    var processStep = ProcessStep.CHECK_TOKEN

    private val maxRetries = 3

    private var retryCount = 1

    /**
     * Prepaid card number that onCardConnected sets for NPC reads. It is logged and handed to
     * PrepaidCardFragment.
     */
    var npcCardNo = ""

    /**
     * Null means the pending check has not answered yet. Once it is set, continueProcess moves to
     * ACTION and reads refundStatus from it.
     */
    var checkPendingResponse: APCheckPendingResponse? = null

    /**
     * The Rx timer started by showProgress. It is disposed before a new one is created, so only
     * the most recent progress timeout can fire.
     */
    var timeoutSubscription: Disposable? = null

    /**
     * Created once in showNfcScanDialog and reused for later scans; onDestroy releases it.
     */
    var nfcScanDialog: FlashPayModeSheet? = null

    var atuDialog: NfcUnableDetectBottomSheet? = null

    var remarks = ""

    var note = ""

    var enteredCardNo: String? = null

    /**
     * Only startTimeout and cancelTimeout touch it, and both are synchronized on this fragment.
     */
    private var timeoutTimer: Timer? = null

    /**
     * The reader for the tapped card, set in onCardConnected and again in onCardRead. The balance
     * update, activation and command actions talk to the card through it.
     */
    var cardReader: IsoDepCardReader? = null

    /**
     * True from onSaveInstanceState until the next onResume. isBlocked reports it so that
     * continueProcess does not run fragment transactions in that window.
     */
    var savedState = false

    /**
     * Set in onPause only while the scan sheet is showing. onResume uses it to restart the timer
     * and reader mode just for a sheet that was paused.
     */
    var nfcDialogPaused = false

    var presenterHolder: PresenterHolder? = null

    /**
     * Set through the purseData setter. Reading it before any assignment, as the update_balance
     * branch does, throws UninitializedPropertyAccessException.
     */
    lateinit var can: ByteArray

    /**
     * Backing store for pendingAmount. The update_balance branch passes it to
     * UpdateBalanceCallback as the status.
     */
    var statusCode = 0

    /**
     * 45 seconds, which is 45000 ms, before ProgressListener runs for an unanswered scan.
     */
    private val timeoutMillis = TimeUnit.SECONDS.toMillis(45)

    /**
     * Registered in onCreate and unregistered in onDestroyView.
     */
    private val nfcStateReceiver = BroadcastDispatcher(6, this)

    var nfcStep3Dialog: NfcStep3Fragment? = null

    var nfcStep3ResumeDialog: NfcStep3ResumeFragment? = null

    var nfcStepDialog: NfcStepDialog? = null

    /**
     * Checked with the other step dialogs so that showNfcScanDialog never stacks the scan sheet on
     * top of them.
     */
    var dialogFragment: NfcTipsParentDialogFragment? = null

    /** The action that was running when a pending amount switched the screen to show_pending_step. */
    var pendingAction: String? = null

    var pageIndex = 0

    /** Scan-animation state read by AnimationEndListener and set by DialogActionRouter. */
    var attemptCount = 0
    var animDelay = 0L
    var retryMode = false
    var updateCount = 0

    /**
     * Flag kept for the screen's back handling.
     */
    var allowBack = true

    /**
     * Set when continueProcess is refused while the state is saved. onResume re-runs
     * continueProcess once the flag is set.
     */
    var continueOnResume = false

    /**
     * When true, onDestroyView leaves MainActivity.outstandingDialog in place instead of clearing
     * it.
     */
    var keepCallback = false

    /**
     * startTimeout resets it to false. continueProcess cancels the running timer only while it is
     * false.
     */
    var timerActive = false

    /**
     * Subtracted from the 2200 ms start delay in onViewCreated. For example, 700 ms already
     * elapsed gives a 1500 ms delay.
     */
    var elapsedMillis: Long = 0

    var lastMessage: String? = null

    var pendingFlag: Boolean = false

    /**
     * One-shot request. On the next onResume, if NFC is enabled, any system dialog is dismissed
     * and the scan sheet is shown.
     */
    var nfcCheckOnResume = false

    /** False while a tapped card is being read; MainActivity refuses further taps until then. */
    var isCepasReady = true

    /**
     * Set by MainActivity for update_balance: the pending amount is the status the card update
     * reports with. The card's CAN comes as the purse bytes (a card read, the Compose payment
     * screen), as the CAN itself (the payment web page) or as its hex text (the View payment screen).
     */
    var pendingAmount: Int
        get() = statusCode
        set(value) { statusCode = value }
    /**
     * Stores the raw value and derives can from its size. A null value leaves can unchanged.
     */
    var purseData: ByteArray? = null
        set(value) {
            field = value
            // An 8-byte value is the CAN itself. A 16-byte value is hex text, so 16 characters
            // decode to 8 bytes. Any other size is parsed as a purse record and its CAN is taken.
            if (value != null) can = when (value.size) {
                8 -> value
                16 -> codec.ResultUtils.fromHex(String(value))
                else -> PurseRecord(value).getCan()
            }
        }

    /** The scan sheet is up and waiting for a card (its presenter sets it): taps are accepted. */
    var isScanning: Boolean
        get() = isCepasReady
        set(value) { isCepasReady = value }

    /** Set once a tapped card was handed over, so the next scan restarts reader mode first. */
    var disableReaderModeOnDetected = false

    /**
     * Wires the presenter holder when the fragment is constructed, before it is attached. The
     * holder gets this view, a navigation helper and a fresh top-up view model. Each callback slot
     * of that model gets a callback bound back to the same holder. The two ModeCallback instances
     * differ only by index 0 and 1, one for the primary reader slot and one for the panel slot.
     */
    init {
        val holder = PresenterHolder()
        holder.view = this
        holder.navigationHelper = NavigationHelper(this)
        val topupViewModel = TopupViewModel()
        holder.topupViewModel = topupViewModel
        // Request code stored on the holder; it is not interpreted here.
        holder.requestCode = 12013
        topupViewModel.listener = PaymentCallback(holder)
        topupViewModel.paymentCallback = DisableCmdCallback(holder)
        topupViewModel.dialogHost = ReceiptCallback(holder)
        topupViewModel.readerCallback = ModeCallback(holder, 0)
        topupViewModel.fallbackListener = PaymentCallback(holder)
        topupViewModel.panelCallback = DisableCmdCallback(holder)
        topupViewModel.panelHost = ReceiptCallback(holder)
        topupViewModel.panelListener = ModeCallback(holder, 1)
        holder.callback = PaymentCallback(holder)
        presenterHolder = holder
    }

    override fun getTitleResId(): Int? =
        R.string.scan_nfc_tag

    override fun getLayoutResId(): Int =
        R.layout.fragment_status

    override fun getToolbar(): Toolbar =
        binding.toolbar

    /**
     * Checks whether the host activity implements EmptyState.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = getActivity()
        if (activity is EmptyState) {
            val host: EmptyState = activity
        }
    }

    /**
     * Order matters. actionType must be read before processType is chosen, and the receiver is
     * registered here so that it lives as long as the view it is torn down with.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionType = arguments?.getString("args.ARG_ACTION_TYPE")

        // Passing Manifest.permission.NFC as the broadcast permission only accepts broadcasts from
        // senders that hold that permission. The null scheduler delivers them on the main thread.
        val filter = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        requireContext().registerReceiver(
            nfcStateReceiver,
            filter,
            Manifest.permission.NFC,
            null
        )

        // For example, autopass_check_refund selects AUTOPASS, while update_balance or top_up keep
        // the NFP default.
        if (actionType == "npc_check_history") {
            processType = ProcessType.NPC
        } else if (actionType == "autopass_refund" || actionType == "autopass_activate" || actionType == "autopass_check_refund") {
            processType = ProcessType.AUTOPASS
        }
    }

    /**
     * Releases the dialogs and the presenter holder. After this, continueProcess returns at its
     * holder check.
     */
    override fun onDestroy() {
        super.onDestroy()
        atuDialog?.onDestroy()
        atuDialog = null
        nfcScanDialog?.onDestroy()
        nfcScanDialog = null
        dialogFragment = null
        nfcStep3Dialog = null
        nfcStepDialog = null
        nfcStep3ResumeDialog = null
        presenterHolder?.onDestroy()
        presenterHolder = null
    }

    /**
     * The timer is cancelled first, so a timeout cannot fire against a view that is going away.
     * Each dialog is dismissed only if it is actually showing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelTimeout()
        DiagnosticsLogger.recordTimedLog(TAG, "onDestroyView")

        if (nfcScanDialog?.isDialogShowing() == true) {
            nfcScanDialog?.dismiss()
        }

        if (atuDialog?.isDialogShowing() == true) {
            atuDialog?.dismiss()
        }

        if (dialogFragment?.isDialogShowing() == true) {
            dialogFragment?.dismiss()
        }

        if (nfcStep3ResumeDialog?.isDialogShowing() == true) {
            nfcStep3ResumeDialog?.dismiss()
        }

        if (nfcStep3Dialog?.isDialogShowing() == true) {
            nfcStep3Dialog?.dismiss()
        }

        if (nfcStepDialog?.isDialogShowing() == true) {
            nfcStepDialog?.dismiss()
        }

        // The activity cast and the receiver unregistration share one try block. Any exception,
        // including unregistering a receiver that is not registered, is printed and swallowed.
        try {
            val mainActivity = this.requireActivity() as MainActivity
            if (keepCallback) {
                // Do nothing
            } else {
                mainActivity.outstandingDialog = null
            }
            requireContext().unregisterReceiver(nfcStateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The scan timeout is stopped only while the sheet is up, and the flag tells onResume to
     * restart it.
     */
    override fun onPause() {
        super.onPause()
        DiagnosticsLogger.recordTimedLog(TAG, "onPause")

        if (nfcScanDialog?.isDialogShowing() == true) {
            cancelTimeout()
            nfcDialogPaused = true
        }
    }

    /**
     * Resumes the paused scan, handles a pending NFC check, clears the saved-state block and
     * re-runs a process that was deferred.
     */
    override fun onResume() {
        super.onResume()
        DiagnosticsLogger.recordTimedLog(TAG, "onResume")

        if (nfcScanDialog?.isDialogShowing() == true && nfcDialogPaused) {
            nfcDialogPaused = false
            val context = requireContext()
            val nfcManager = context.getSystemService(Context.NFC_SERVICE) as? NfcManager
            val nfcAdapter = nfcManager?.defaultAdapter

            // If NFC was turned off or is unavailable while the screen was away, the sheet is
            // closed rather than left waiting for a card.
            if (nfcManager == null || nfcAdapter == null || !nfcAdapter.isEnabled) {
                nfcScanDialog?.dismissWhenSafe()
            } else {
                // Restarts the full 45 s window rather than resuming the remaining time, then
                // turns reader mode back on.
                startTimeout()

                try {
                    val mainActivity = this.requireActivity() as MainActivity
                    mainActivity.enableNfcReader()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (nfcCheckOnResume) {
            nfcCheckOnResume = false
            val context = requireContext()
            val nfcManager = context.getSystemService(Context.NFC_SERVICE) as? NfcManager
            val nfcAdapter = nfcManager?.defaultAdapter
            if (nfcManager != null && nfcAdapter != null && nfcAdapter.isEnabled) {
                val activity = getActivity()
                val baseDialogActivity =
                    if (activity is BaseDialogActivity) activity as BaseDialogActivity? else null
                if (baseDialogActivity != null) {
                    val systemDialog = baseDialogActivity.systemDialog
                    if (systemDialog != null && systemDialog.isShowing) {
                        systemDialog.dismiss()
                    }
                }

                showNfcScanDialog(false)
            }
        }

        // Cleared before the deferred continueProcess runs, so that isBlocked is false for that
        // call.
        savedState = false

        if (continueOnResume) {
            continueProcess()
        }
    }

    /**
     * After this callback, fragment transactions would throw IllegalStateException, so
     * continueProcess defers itself while the flag is set.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        savedState = true
    }

    /**
     * Without an action there is nothing to complete, so the fragment pops itself off the back
     * stack.
     */
    override fun onStart() {
        super.onStart()
        DiagnosticsLogger.recordTimedLog(TAG, "onStart")

        val actionType: CharSequence = this.actionType ?: ""

        if (actionType.length == 0) {
            extClose()
        }
    }

    override fun onStop() {
        DiagnosticsLogger.recordTimedLog(TAG, "onStop")
        super.onStop()
    }

    /**
     * Sets up the scanning view, the buttons and the pulse animation, then opens the scan sheet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getActivity() as MainActivity).updateCardState()

        // Only the NFP and AUTOPASS flows request the login URL, through RedirectResponseCallback
        // index 0 on the holder's top-up view model.
        if (processType === ProcessType.NFP || processType === ProcessType.AUTOPASS) {
            val holder = presenterHolder
            if (holder != null) {
                val topupViewModel = holder.topupViewModel
                if (topupViewModel != null) {
                    val killSwitchApi = topupViewModel.api
                    if (killSwitchApi != null) {
                        ApiClient.instance?.request(
                            killSwitchApi.getNfpLoginUrl(),
                            RedirectResponseCallback(topupViewModel, 0)
                        )
                    }
                }
            }
        }

        updateBalanceLabel()

        // All three buttons share DialogActionRouter; indices 1, 2 and 3 tell the router which
        // button was pressed. The debounced listener ignores rapid repeat taps.
        binding.btnAction.setDebouncedClickListener(DialogActionRouter(this, 1))
        binding.btnDone.setDebouncedClickListener(DialogActionRouter(this, 2))
        binding.btnCancel.setDebouncedClickListener(DialogActionRouter(this, 3))
        (requireActivity() as MainActivity).outstandingDialog = BindingHolder(this)

        if (processType === ProcessType.NPC) {
            binding.imgCard.setImageResource(R.drawable.ic_checking_prepaid)
            binding.imgCardOverlay.setImageResource(R.drawable.ic_checking_prepaid)
        } else if (processType === ProcessType.AUTOPASS) {
            binding.imgCard.setImageResource(R.drawable.ic_autocoba)
            binding.imgCardOverlay.setImageResource(R.drawable.ic_autocoba)
        }

        binding.layoutResult.visibility = View.GONE
        binding.layoutScanning.visibility = View.VISIBLE

        // The pulse combines the blink (alpha 1 to 0.2) with a scale from 100% to 97% about the
        // centre. Both run 250 ms and reverse indefinitely, so one full pulse takes 500 ms.
        val blinkSet = AnimationSet(false)
        blinkSet.addAnimation(createBlinkAnimation(250L))

        val scaleAnimation = ScaleAnimation(
            1.0f, 0.97f, 1.0f, 0.97f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 250
        scaleAnimation.fillAfter = true
        scaleAnimation.interpolator = LinearInterpolator()
        scaleAnimation.repeatCount = -1
        scaleAnimation.repeatMode = Animation.REVERSE
        blinkSet.addAnimation(scaleAnimation)

        binding.imgScanPulse.startAnimation(blinkSet)

        // The start task runs 2200 ms after the view is created, minus elapsedMillis. If
        // elapsedMillis is above 2200 the delay is negative, and the handler runs the task as soon
        // as possible.
        val delayMillis = 2200L
        Handler(Looper.getMainLooper()).postDelayed(NfcViewAnimationTask(this, 7), delayMillis - elapsedMillis)
        showNfcScanDialog(false)
    }

    /**
     * Sends an auto-pass command from the server (hex) to the card; the card's answer goes to the
     * top-up view model's panel listener.
     */
    fun transceiveCommand(reader: IsoDepCardReader, hexCommand: String?) {
        // A null command becomes an empty string before it is handed to NfcTransceiveCoroutine.
        NfcTransceiveCoroutine(this, reader, hexCommand.orEmpty()).run()
    }

    /**
     * The action button reads update_balance for the update_balance action and the alternate label
     * for every other action.
     */
    fun updateBalanceLabel() {
        if (actionType == "update_balance") {
            binding.btnAction.text = getString(R.string.update_balance)
        } else {
            binding.btnAction.text = getString(R.string.update_balance_alt)
        }
    }

    /**
     * A timeout of 0 or less shows the message until something hides it. A positive value, such as
     * 1700, disposes any earlier timer and runs NfcReaderModeCallback after 1.7 s. Maybe.timer
     * runs on RxJava's computation scheduler by default.
     */
    fun showProgress(message: String?, showLines: Boolean, timeoutMillis: Long) {
        binding.layoutProgress.visibility = View.VISIBLE
        binding.tvProgressMessage.text = message

        if (timeoutMillis > 0) {
            timeoutSubscription?.dispose()

            val onTimeout: (Long) -> Unit = NfcReaderModeCallback(this, showLines)
            timeoutSubscription = Maybe.timer(timeoutMillis, TimeUnit.MILLISECONDS)
                .subscribe(onTimeout)
        }
    }

    /**
     * Both arguments are string resource ids; the second one is used as the dialog title.
     */
    fun showErrorResId(messageResId: Int, errorCode: Int) {
        val title = getString(errorCode)
        val message = getString(messageResId)
        showMessage(message, title)
    }

    /**
     * The scan sheet is dismissed first so the message is not hidden behind it. onStringResult
     * receives errorLog, then the message, then MessageDialogCallback index 1.
     */
    fun showMessage(message: String, errorLog: String?) {
        val current = this.nfcScanDialog
        if (current != null) {
            current.dismissWhenSafe()
        }
        onStringResult(
            errorLog,
            message,
            MessageDialogCallback(this, 1)
        )
    }

    /**
     * Shown when the card has no outstanding amount. The dialog's result goes to PurseCallbacks.
     */
    fun showNoPendingMessage() {
        val current = this.nfcScanDialog
        if (current != null) {
            current.dismissWhenSafe()
        }
        val activity = getActivity()
        if (activity != null) {
            val okButton = getString(R.string.ok_okie)
            val title = getString(R.string.nfp_msg_title_activation)
            val message = getString(R.string.activation_no_pending_success)
            val dialog = IconDialogFragment()
            // These argument keys are what IconDialogFragment reads for its title, button text,
            // message and icon; icon 0 is passed as given.
            val args = Bundle().apply {
                putString(".args.ARG_TITLE", title)
                putString(".args.textConfirm", okButton)
                putString(".args.message", message)
                putInt(".args.ARG_ICON", 0)
            }

            dialog.arguments = args
            dialog.callback = PurseCallbacks(this)

            val linkedMessage = getString(R.string.activation_no_pending_success)
            // Searches without ignoring case; a result of -1 means the text does not occur and no
            // span is added.
            val linkIndex = linkedMessage.indexOf("help@example.com", 0, false)
            val spannableDescription = SpannableString(linkedMessage).apply {
                // Only link the address when the text actually contains it
                if (linkIndex >= 0) {
                    setSpan(
                        LinkSpan(this@CompleteProcessFragment, 3),
                        linkIndex,
                        linkIndex + 16,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // The styled message carries the link span, and linkEnabled lets the dialog make it
            // tappable.
            dialog.styledMessage = spannableDescription
            dialog.linkEnabled = true

            DiagnosticsLogger.recordTimedLog(TAG, "showNoPendingMsg")
            dialog.show(activity.supportFragmentManager, IconDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Shows the scan sheet unless the view is gone, another NFC dialog is already up, or there is
     * no activity.
     */
    fun showNfcScanDialog(nfcReceived: Boolean) {
        if (viewDestroyed) {
            return
        }

        // Another NFC dialog is already on screen
        atuDialog?.let {
            // Any showing step or tips dialog takes precedence, so at most one NFC dialog is on
            // screen.
            it.isDialogShowing()
            if (it.isDialogShowing()) return
        }
        nfcStep3Dialog?.let {
            it.isDialogShowing()
            if (it.isDialogShowing()) return
        }
        nfcStep3ResumeDialog?.let {
            it.isDialogShowing()
            if (it.isDialogShowing()) return
        }
        nfcStepDialog?.let {
            it.isDialogShowing()
            if (it.isDialogShowing()) return
        }
        dialogFragment?.let {
            it.isDialogShowing()
            if (it.isDialogShowing()) return
        }

        val activity = getActivity()
        if (activity == null) {
            return
        }

        // The sheet is built with the process type in effect at its first creation and reused
        // afterwards.
        if (this.nfcScanDialog == null) {
            this.nfcScanDialog = FlashPayModeSheet(this.processType)
        }

        // The presenter is replaced on every call, so nfcReceived always reflects the latest
        // request. For example, verifyOfflineCard passes true.
        nfcScanDialog?.presenter = CallbackAdapter(this, nfcReceived)
        DiagnosticsLogger.recordTimedLog(TAG, "shownfcScanDialog")
        nfcScanDialog?.let {
            val manager = activity.supportFragmentManager
            it.showSafely(manager, FlashPayModeSheet::class.java.simpleName)
        }
    }

    /**
     * Cancels any earlier timer, so at most one is pending. ProgressListener index 0 then runs
     * after 45 s on the Timer's own background thread, not on the main thread.
     */
    @Synchronized
    fun startTimeout() {
        cancelTimeout()

        timerActive = false
        val timer = Timer()
        timeoutTimer = timer
        timer.schedule(
            ProgressListener(this, 0),
            timeoutMillis
        )
    }

    /**
     * purge drops the cancelled tasks from the timer's queue. Setting the field to null marks that
     * no timeout is pending.
     */
    @Synchronized
    fun cancelTimeout() {
        timeoutTimer?.let {
            it.cancel()
            it.purge()
            timeoutTimer = null
        }
    }

    /**
     * Central dispatcher, called after each card read, on resume, and again as each autopass
     * response moves the step fields forward. It returns early if there is no context, the remote
     * configuration failed, the state is saved, or there is no holder or action.
     */
    fun continueProcess() {
        DiagnosticsLogger.recordTimedLog(TAG, "continueProcess")

        if (getContext() == null) {
            return
        }

        val activity = getActivity()
        val application = activity?.application
        val mainApplication = application as? MainApplication
        if (mainApplication != null) {
            // Reads the flag under the application's config lock. The !! throws if the flag has
            // not been set yet. When it is true, the timer stops and a retry message replaces the
            // flow.
            val isMaintenance = synchronized(mainApplication.configLock) {
                mainApplication.configFetchFailed!!
            }
            if (isMaintenance) {
                cancelTimeout()
                BitMath.showMessageWithRetry(
                    this,
                    R.string.base_config_fetch_failed,
                    BindingHolder(this),
                    2
                )
                return
            }
        }

        // The timeout is stopped only while timerActive is false.
        if (!timerActive) {
            cancelTimeout()
        }

        DiagnosticsLogger.recordTimedLog(TAG, "actionType $actionType")

        // Called between onSaveInstanceState and onResume, so continuation is deferred to onResume
        // instead of running transactions now.
        if (isBlocked()) {
            continueOnResume = true
            return
        }

        continueOnResume = false

        // Tags diagnostics with the card's formatted CAN. The errorDesc key is overwritten later
        // in the NPC branch.
        purseRecord?.let { record ->
            DiagnosticsLogger.setEncodedKey("id2", "CAN:" + PurseRecord.formatCan(record.can))
        }
        DiagnosticsLogger.setCustomKey("errorDesc", "flashpay")

        val holder = presenterHolder ?: return
        val action = actionType ?: return

        // Navigation actions return inside their branch. Only the autopass actions fall through to
        // the step machine below, and unknown actions return.
        when (action) {
            "card_profile" -> {
                DiagnosticsLogger.recordTimedLog(TAG, "navigate to CARD_PROFILE")
                val presenter = presenterHolder
                if (presenter != null) {
                    val record = purseRecord
                    val fragment = presenter.navigationHelper?.host
                    if (fragment != null) {
                        // Pops this screen before replacing the container with the profile, so
                        // back does not return to the scan.
                        fragment.parentFragmentManager.popBackStack()
                        val fragmentManager = fragment.parentFragmentManager
                        val args = Bundle()
                        args.putParcelable("args.ARGS_DATA", record)
                        val target: Fragment = CardProfileFragment()
                        target.arguments = args
                        fragment.replaceFragment(fragmentManager, 2131296700, target)
                    }
                }
                return
            }

            "atu_registration" -> {
                val record = purseRecord
                if (record != null) {
                    // Bit 1 of the purse status marks an existing registration. For example,
                    // status 3 has the bit and opens registration with has_existing_atu true,
                    // while status 4 falls through to the expiry check.
                    if ((record.status.toInt() and 2) == 2) {
                        val presenter = presenterHolder
                        if (presenter != null) {
                            val fragment = presenter.navigationHelper?.host
                            if (fragment != null) {
                                fragment.dismissProgress()
                                val fragmentManager = fragment.parentFragmentManager
                                val target: Fragment = AtuRegistrationFragment()
                                val args = Bundle()
                                args.putBoolean("has_existing_atu", true)
                                args.putParcelable("purse_record", record)
                                target.arguments = args
                                fragment.replaceFragment(fragmentManager, 2131296700, target)
                            }
                        }
                        return
                    }

                    // The card must stay valid for more than 180 days from now. A card expiring in
                    // 90 days gets the card-expired dialog instead; one expiring in a year goes to
                    // the profile or to registration.
                    val expiryDate = record.getExpiryDate()
                    val currentDate = Date()
                    val calendar = Calendar.getInstance()

                    calendar.time = currentDate
                    calendar.add(Calendar.DAY_OF_YEAR, 180)

                    if (expiryDate.after(calendar.time)) {
                        val session = UserSessionManager.instance
                        // A stored verification flag sends the card straight to its profile;
                        // without it, registration opens with has_existing_atu false.
                        if (session != null && session.getPreferences().sharedPreferences
                                .getBoolean("com.obvotix.nets.reader.prefs.PREF_ATU_USER_PROFILE_VERIFIED", false)
                        ) {
                            val presenter = presenterHolder
                            if (presenter != null) {
                                val verifiedRecord = purseRecord!!
                                val fragment = presenter.navigationHelper?.host
                                if (fragment != null) {
                                    fragment.dismissProgress()
                                    fragment.replaceFragment(
                                        fragment.parentFragmentManager,
                                        2131296700,
                                        ProfileFragment(verifiedRecord)
                                    )
                                }
                            }
                            return
                        }

                        val presenter = presenterHolder
                        if (presenter != null) {
                            val newRecord = purseRecord!!
                            val fragment = presenter.navigationHelper?.host
                            if (fragment != null) {
                                fragment.dismissProgress()
                                val fragmentManager = fragment.parentFragmentManager
                                val target: Fragment = AtuRegistrationFragment()
                                val args = Bundle()
                                args.putBoolean("has_existing_atu", false)
                                args.putParcelable("purse_record", newRecord)
                                target.arguments = args
                                fragment.replaceFragment(fragmentManager, 2131296700, target)
                            }
                        }
                        return
                    }

                    // Expired path: the sheet and progress are hidden before the attention dialog
                    // is shown.
                    nfcScanDialog?.dismissWhenSafe()
                    postHideProgress()

                    val contextA = getActivity() ?: return
                    val contextB = getContext() ?: return

                    this.dismissProgress()

                    val title = getString(R.string.activation_card_expired)
                    val message = getString(R.string.activation_card_expired_msg)
                    val cancelBtn = getString(R.string.liststringDoneSync)
                    val confirmBtn = getString(R.string.full_list_done)
                    val bodyContent = BiometricCompat(contextA, this, contextB)

                    (contextA as BaseDialogActivity).showAttentionDialog(
                        title,
                        message,
                        cancelBtn,
                        confirmBtn,
                        2131231013,
                        bodyContent,
                        true
                    )
                }
                return
            }

            "activity" -> {
                DiagnosticsLogger.recordTimedLog(TAG, "navigate to HISTORY_ACTION")
                presenterHolder?.openPurseRecord(purseRecord!!, false)
                return
            }

            "update_balance" -> {
                // Without a reader the UI is reset. A connection failure also resets the UI
                // instead of reading a card that is gone.
                val reader = cardReader
                if (reader != null) {
                    try {
                        if (!reader.isoDep.isConnected) {
                            cardReader!!.connect()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        resetUi(false)
                        return
                    }

                    val record = purseRecord
                    // A record with no outstanding amount needs no update. If the CAN from
                    // purseData differs from the read card's CAN, the user is told the cards
                    // differ; otherwise the no-pending dialog is shown.
                    if (record != null && record.outstandingAmount == 0) {
                        val canStr = PurseRecord.formatCan(can)
                        val recordCanStr = purseRecord?.let { PurseRecord.formatCan(it.can) }

                        if (canStr != recordCanStr) {
                            val context = getContext()
                            if (context != null) {
                                // Only the characters from index 15 of the formatted CAN are shown
                                // in the message.
                                val shortCan = canStr!!.substring(15)
                                val message = context.getString(R.string.msg_not_same_cards, shortCan)
                                showMessage(message, null)
                            }
                            return
                        }
                        showNoPendingMessage()
                        return
                    }

                    val destination = cardReader
                    if (destination != null) {
                        val context = requireContext()
                        val cardData = can
                        val status = statusCode
                        val importedFragment = holder.view
                        // A timeout of 0 keeps the progress up until the update finishes.
                        // ApiClient.checkExpiry then runs UpdateBalanceCallback with the reader,
                        // the CAN and statusCode.
                        importedFragment?.showProgress("Updating balance\n(Do not remove)", false, 0L)

                        val topupViewModel = holder.topupViewModel
                        if (topupViewModel != null) {
                            val client = ApiClient.instance
                            if (client != null) {
                                ApiClient.checkExpiry(
                                    client,
                                    UpdateBalanceCallback(context, topupViewModel, destination, cardData, status)
                                )
                            }
                        }
                    }
                    return
                }
                resetUi(false)
                return
            }

            "atu_activate" -> {
                // Activation needs the record, a reader and the card number entered by the user;
                // if any of them is missing, nothing happens.
                if (purseRecord == null || cardReader == null || enteredCardNo == null) {
                    return
                }
                val context = requireContext()
                val record = purseRecord!!
                val reader = cardReader!!
                val cardNo = enteredCardNo!!
                val topupViewModel = holder.topupViewModel
                if (topupViewModel != null) {
                    val client = ApiClient.instance
                    if (client != null) {
                        ApiClient.checkExpiry(
                            client,
                            AtuActivationTask(context, reader, topupViewModel, cardNo, kotlin.jvm.internal.Ref.ObjectRef(), record)
                        )
                    }
                }
                return
            }

            "top_up" -> {
                DiagnosticsLogger.recordTimedLog(TAG, "navigate to topup")
                val presenter = presenterHolder
                if (presenter != null) {
                    val record = purseRecord!!
                    val fragment = presenter.navigationHelper?.host
                    if (fragment != null) {
                        // Pops the scan screen, then adds the payment screen with the record,
                        // instead of replacing the container.
                        fragment.parentFragmentManager.popBackStack()
                        val fragmentManager = fragment.parentFragmentManager
                        val target = NfpPaymentFragment()
                        val args = Bundle()
                        args.putParcelable("args.ARG_NFP_DATA", record)
                        target.arguments = args
                        fragment.addFragment(fragmentManager, 2131296700, target)
                    }
                }
                return
            }

            "check_pending" -> {
                showNoPendingMessage()
                return
            }

            "npc_check_history" -> {
                // Clears the error code and tags the logs for a prepaid lookup before the network
                // check.
                DiagnosticsLogger.setCustomKey("errorCode", null)
                DiagnosticsLogger.setEncodedKey("id2", "NPC:$npcCardNo")
                DiagnosticsLogger.setCustomKey("errorDesc", "Prepaid")

                val context = getContext()
                // The prepaid history needs the network. Offline, the failure is logged with its
                // code and a message is shown.
                if (context != null && CommonHelpers.isNetworkConnected(context)) {
                    val presenter = presenterHolder
                    if (presenter != null) {
                        val cardNo = npcCardNo
                        val fragment = presenter.navigationHelper?.host
                        if (fragment != null) {
                            fragment.dismissProgress()
                            val fragmentManager = fragment.parentFragmentManager
                            val target = PrepaidCardFragment()
                            val args = Bundle()
                            args.putInt("args.ARG_CONTAINER_ID", 2131296700)
                            args.putString("args.ARG_CARD_NO", cardNo)
                            target.arguments = args
                            fragment.addFragment(fragmentManager, 2131296700, target)
                        }
                    }
                    return
                }

                DiagnosticsLogger.setCustomKey("errorCode", "-99990")
                DiagnosticsLogger.setCustomKey("errorDesc", "Prepaid-Internet Problem")
                DiagnosticsLogger.recordException(Exception("nfp_scan"))

                val message = getString(2131821456)
                showMessage(message, null)
                return
            }

            "autopass_zeroize_receipt", "autopass_activate", "autopass_zeroize_cmd", "autopass_refund",
            "autopass_check_refund", "autopass_disable_cmd", "autopass_disable_receipt" -> {
                // Continues with the AutoPass token flow below
            }

            else -> return
        }

        // A cached, unexpired token skips straight to CHECK_PENDING in this same call. Otherwise a
        // token request is sent and processStep stays CHECK_TOKEN, so the blocks below do nothing
        // this time.
        if (processStep === ProcessStep.CHECK_TOKEN) {
            // Reuse the cached token unless it has expired; otherwise request a new one
            if (viewModel.dataState.value != null &&
                !(viewModel.dataState.value!! as TokenResponse).isExpired()
            ) {
                processStep = ProcessStep.CHECK_PENDING
            } else {
                val viewPresenter = presenterHolder
                if (viewPresenter != null) {
                    val activeViewModel = viewPresenter.topupViewModel
                    if (activeViewModel != null) {
                        // The token service is created once, from the model's base URL, and cached
                        // on the view model.
                        if (activeViewModel.service == null) {
                            val url = activeViewModel.baseUrl
                            activeViewModel.service = ServiceFactory.createService(
                                NfpmTokenApi::class.java,
                                null,
                                url
                            ) as NfpmTokenApi
                        }

                        val restClient = activeViewModel.service
                        if (restClient != null) {
                            val request = TokenRequest()
                            request.initialize()

                            ApiClient.instance?.request(
                                restClient.getToken(request),
                                AutoPassTokenCallback(activeViewModel, 3)
                            )
                        }
                    }
                }
            }
        }

        // The first pass sends the pending check through PrimaryResponseCallback index 0. Once
        // checkPendingResponse is set, the step moves to ACTION.
        if (processStep === ProcessStep.CHECK_PENDING) {
            if (checkPendingResponse == null) {
                val apBaseRequest = buildRequest("base") as APBaseRequest?
                if (apBaseRequest != null) {
                    val viewPresenter = presenterHolder
                    if (viewPresenter != null) {
                        val activeViewModel = viewPresenter.topupViewModel
                        if (activeViewModel != null) {
                            val autopassApi = TopupViewModel.createApiService()
                            if (autopassApi != null) {
                                ApiClient.instance?.request(
                                    autopassApi.refund(apBaseRequest),
                                    PrimaryResponseCallback(activeViewModel, 0)
                                )
                            }
                        }
                    }
                }
            } else {
                processStep = ProcessStep.ACTION

                // Activation keeps its action. The other actions are re-routed by the refund
                // status: 1 becomes the zeroize command and 3 the disable command, both sent by
                // the ACTION block in this same call. 5, 6 and 14 end with one message, and 8, 10,
                // 12 and 13 with another, each followed by the status in brackets, such as "(6)".
                // Other values leave actionType unchanged.
                if (actionType != "autopass_activate") {
                    val refundStatus = checkPendingResponse?.refundStatus
                    // 1 = zeroize, 3 = disable
                    when (refundStatus) {
                        1 -> actionType = "autopass_zeroize_cmd"
                        3 -> actionType = "autopass_disable_cmd"
                        5, 6, 14 -> {
                            processStep = ProcessStep.COMPLETED
                            showMessage(getString(2131821506) + " (" + refundStatus + ")", null)
                        }
                        8, 10, 12, 13 -> {
                            processStep = ProcessStep.COMPLETED
                            showMessage(getString(R.string.step_title_activation) + " (" + refundStatus + ")", null)
                        }
                    }
                }
            }
        }

        Objects.toString(processStep)
        Objects.toString(purseRecord)

        // Sends at most one request per call, chosen by the current actionType.
        if (processStep === ProcessStep.ACTION) {
            val value = this.actionType
            if (value != null) {
                when (value) {
                    "autopass_zeroize_receipt" -> {
                        val apBaseRequest = buildRequest("receipt") as APBaseReceiptRequest?
                        if (apBaseRequest != null) {
                            val checkPendingRequest = presenterHolder?.topupViewModel
                            if (checkPendingRequest != null) {
                                val zeroizeApi = TopupViewModel.createApiService()
                                if (zeroizeApi != null) {
                                    ApiClient.instance?.request(
                                        zeroizeApi.zeroizeReceipt(apBaseRequest),
                                        SecondaryResponseCallback(checkPendingRequest, 1)
                                    )
                                }
                            }
                        }
                    }

                    "autopass_activate" -> {
                        presenterHolder?.openPurseRecord(purseRecord!!, true)
                    }

                    "autopass_zeroize_cmd" -> {
                        // The purse is re-read first so the request carries the card's current
                        // data. An IOException from the card shows the restore message for 1.7 s
                        // and vibrates.
                        showProgress("Request Command\n(Do not remove)", false, 0L)
                        try {
                            val reader = cardReader
                            if (reader != null) {
                                val record = presenterHolder?.topupViewModel?.loadPurseRecord(reader, true)
                                if (record != null) {
                                    purseRecord = record
                                }
                            }

                            val request = buildRequest("base") as APBaseRequest?
                            if (request != null) {
                                val viewModel = presenterHolder?.topupViewModel
                                if (viewModel != null) {
                                    val autopassApi = TopupViewModel.createApiService()
                                    if (autopassApi != null) {
                                        ApiClient.instance?.request(
                                            autopassApi.zeroizeRequest(request),
                                            PrimaryResponseCallback(viewModel, 1)
                                        )
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            val message = getString(R.string.payment_fail_restore)
                            showProgress(message, false, 1700L)
                            if (getActivity() is MainActivity) {
                                (getActivity() as MainActivity).vibrateDevice()
                            }
                        }
                    }

                    "autopass_refund" -> {
                        // Only a positive balance opens the refund form. A zero or negative
                        // balance shows the message with the title Error.
                        val record = purseRecord
                        if (record != null) {
                            if (record.balance > 0) {
                                val fragment = presenterHolder?.navigationHelper?.host
                                if (fragment != null) {
                                    fragment.dismissProgress()
                                    val fragmentManager = fragment.parentFragmentManager
                                    val args = Bundle()
                                    args.putParcelable("args.ARG_RECORD", record)
                                    val target: Fragment = AutopassRefundRequestFragment()
                                    target.arguments = args
                                    fragment.replaceFragment(fragmentManager, 2131296700, target)
                                }
                            } else {
                                val expiredText = getString(R.string.msg_token_expired)
                                showMessage(expiredText, "Error")
                            }
                        }
                    }

                    "autopass_check_refund" -> {
                        // A refund check that reaches ACTION is reported as still in progress.
                        val refundErrorText = getString(R.string.autopass_check_refund_pending_msg)
                        showMessage(refundErrorText, getString(R.string.autopass_refund_in_progress))
                    }

                    "autopass_disable_cmd" -> {
                        // Same sequence as the zeroize command, but sent to the purse-disable
                        // endpoint with SecondaryResponseCallback index 0.
                        showProgress("Request Command\n(Do not remove)", false, 0L)
                        try {
                            val reader = cardReader
                            if (reader != null) {
                                val record = presenterHolder?.topupViewModel?.loadPurseRecord(reader, true)
                                if (record != null) {
                                    purseRecord = record
                                }
                            }

                            val request = buildRequest("base") as APBaseRequest?
                            if (request != null) {
                                val viewModel = presenterHolder?.topupViewModel
                                if (viewModel != null) {
                                    val autopassApi = TopupViewModel.createApiService()
                                    if (autopassApi != null) {
                                        ApiClient.instance?.request(
                                            autopassApi.purseDisableRequest(request),
                                            SecondaryResponseCallback(viewModel, 0)
                                        )
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            val message = getString(R.string.payment_fail_restore)
                            showProgress(message, false, 1700L)
                            if (getActivity() is MainActivity) {
                                (getActivity() as MainActivity).vibrateDevice()
                            }
                        }
                    }

                    "autopass_disable_receipt" -> {
                        // Result goes to RedirectResponseCallback index 1; the note fills the
                        // disable slot of the receipt.
                        val disableReceiptRequest = buildRequest("receipt") as APBaseReceiptRequest?
                        if (disableReceiptRequest != null) {
                            val disableTopupViewModel = presenterHolder?.topupViewModel
                            if (disableTopupViewModel != null) {
                                val disableApi = TopupViewModel.createApiService()
                                if (disableApi != null) {
                                    ApiClient.instance?.request(
                                        disableApi.purseDisableReceipt(disableReceiptRequest),
                                        RedirectResponseCallback(disableTopupViewModel, 1)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires a value in viewModel.dataState; the !! throws if it is null. So this may only run
     * once the token step has stored a response. Byte arrays are cloned before hex conversion, so
     * the request never shares buffers with the purse record. The card data go by the requests'
     * names: purseData the purse read, terminalRandom the app's challenge, cardChallenge the card's.
     */
    fun buildRequest(mode: String): Parcelable? {
        val responseData = viewModel.dataState.value!!
        val token = (responseData as TokenResponse).token ?: ""
        val canHex = bytesToHex(purseRecord?.getCan())
        val initialResponse = bytesToHex(purseRecord?.initialResponse?.clone())
        val rawData = bytesToHex(purseRecord?.rawData?.clone())
        val randomChallenge = bytesToHex(purseRecord?.randomChallenge?.clone())

        // The mode "base" builds the short request and "receipt" adds remarks and notes; any other
        // mode returns null, and each caller skips the request on null.
        if (mode == "base") {
            return APBaseRequest(token, canHex, rawData, randomChallenge, initialResponse)
        }

        return if (mode == "receipt") {
            // The note fills the seventh argument for autopass_zeroize_receipt and the eighth for
            // autopass_disable_receipt; both are empty for any other action.
            APBaseReceiptRequest(
                token,
                canHex,
                rawData,
                randomChallenge,
                initialResponse,
                remarks,
                if (actionType == "autopass_zeroize_receipt") note else "",
                if (actionType == "autopass_disable_receipt") note else ""
            )
        } else {
            null
        }
    }

    /**
     * Success (nfcReceived true) replaces the screen with the result content and syncs analytics
     * data. On failure, code 12007 gets its own message and every other code goes to the NFP error
     * dialog.
     */
    fun handleSubmitResult(
        nfcReceived: Boolean,
        prefilledReceiptNumber: Int?,
        importedReceiptNumber: String,
        encodedAnalyticsData: String,
        batchId: Int
    ) {
        if (nfcReceived) {
            // Fragment-scoped view model for the result content.
            val resultViewModel: ListItem by viewModels()

            nfcScanDialog?.dismissWhenSafe()
            postHideProgress()

            binding.composeView.setContent {
                ProcessResultContent(importedReceiptNumber, this, resultViewModel)
            }

            val analyticsActivity = requireActivity()
            // The sync runs on the IO dispatcher, off the main thread; the activity is captured
            // before launching.
            CoroutineScope(Dispatchers.IO).launch {
                syncPririmexUser(encodedAnalyticsData, batchId, analyticsActivity)
            }
            return
        }

        // Compares the text form of the code. A null code gives a null string, which the nullable
        // equals treats as not equal, so it goes to the error dialog.
        if (prefilledReceiptNumber?.toString().equals("12007", false)) {
            showMessage(
                getString(R.string.purse_already_activated),
                getString(R.string.purse_already_activated_msg)
            )
            return
        }

        nfcScanDialog?.dismissWhenSafe()
        showNfpErrorDialog(
            prefilledReceiptNumber?.toString(),
            importedReceiptNumber,
            NfpErrorCallback(this)
        )
    }

    /**
     * Done and Action become visible and Cancel is hidden. NfcReaderModeTask index 1 runs 200 ms
     * later with the retry flag.
     */
    fun showResultView(shouldRetry: Boolean) {
        binding.btnDone.visibility = View.VISIBLE
        binding.btnAction.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.GONE
        Handler(Looper.getMainLooper()).postDelayed(
            NfcReaderModeTask(this, shouldRetry, 1),
            200L
        )
    }

    /**
     * Posted to the main looper, so callers on other threads can hide the progress too.
     */
    fun postHideProgress() {
        Handler(Looper.getMainLooper())
            .post(NfcViewAnimationTask(this, 6))
    }

    /**
     * The close button on a showing sheet is re-enabled, the progress is hidden, and the result
     * view is shown.
     */
    fun resetUi(shouldRetry: Boolean) {
        if (nfcScanDialog?.isDialogShowing() == true) {
            nfcScanDialog?.let {
                it.binding!!.btnClose.isEnabled = true
            }
        }

        binding.layoutProgress.visibility = View.GONE
        Handler(Looper.getMainLooper()).post(NfcViewAnimationTask(this, 1))
        showResultView(shouldRetry)
    }

    /**
     * Keeps the record and the reader for the branches of continueProcess, then continues at once.
     */
    override fun onCardRead(
        purseRecord: PurseRecord,
        readerHandle: IsoDepCardReader?
    ) {
        purseRecord.toString()
        DiagnosticsLogger.recordTimedLog(TAG, "onReadCardSuccess nfp")

        this.purseRecord = purseRecord
        this.cardReader = readerHandle

        continueProcess()
    }

    /**
     * Statuses other than -10 and 1 show the given message. Those two show the restore message
     * with the fixed code -97 for 1.7 s. For example, status -10 shows the restore text followed
     * by "(-97)".
     */
    override fun onCardError(status: Int, message: String) {
        val errorCode = -97
        if (getActivity() is MainActivity) {
            (getActivity() as MainActivity).vibrateDevice()
        }

        if (status != -10 && status != 1) {
            showMessage(message, null)
            return
        }

        showProgress(
            getString(R.string.payment_fail_restore) + "(" + errorCode + ")",
            false,
            1700L
        )
        if (getActivity() is MainActivity) {
            (getActivity() as MainActivity).vibrateDevice()
        }
    }

    /** The 45 s scan timeout, under the name the scan sheet's presenter uses. */
    fun enableTimeout() = startTimeout()

    /** The scan sheet asks for the card again (after the card was already read once). */
    fun updateBottomSheetMessage() {
        nfcScanDialog?.viewBinding?.tvReady?.text = getString(R.string.please_tap_card_again)
    }

    /** Card taps are accepted again (true) or held off while one is read (false). */
    fun updateRequestCode(ready: Boolean) {
        isCepasReady = ready
    }

    /** The card for a balance update: the scan sheet is shown to tap it. */
    fun verifyOfflineCard() {
        showNfcScanDialog(true)
    }

    /** Not the time for fragment transactions: the state is saved until the next onResume. */
    fun isBlocked(): Boolean = savedState

    /**
     * Pops the top entry of the parent manager's back stack.
     */
    private fun extClose() {
        parentFragmentManager.popBackStack()
    }

    /**
     * MainActivity hands over each tapped card. It is read off the main thread (BackgroundTask 0);
     * a purse goes on to the pending-amount check (PurseNavigator.openPurse, which comes back in
     * onCardRead), a prepaid card number straight to the process, and a failed read to the
     * activity's card-read failure handler with its code.
     */
    fun onCardConnected(reader: IsoDepCardReader) {
        val mainActivity = activity as? MainActivity ?: return
        val navigator = mainActivity.notificationHandler ?: return
        // Taps are refused until doFinally runs, which happens after success, error or an empty
        // result alike.
        updateRequestCode(false)
        disableReaderModeOnDetected = true
        cardReader = reader
        // The read runs on an IO thread and the result is handled on the main thread.
        Maybe.fromCallable(BackgroundTask(0, reader, processType))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { updateRequestCode(true) }
            .subscribe(
                Consumer { result ->
                    val response = result as CardResponse
                    // The error codes are tested before the process type, so a failed read never
                    // reaches continueProcess or openPurse.
                    when {
                        // A purse of another issuer (-3 of the read): not a card the app takes, as
                        // for a tag without ISO-DEP (the failure handler's -3 is NFC switched off).
                        response.errorCode == -3 -> mainActivity.showNfcNotSupported()
                        // The code is passed on as text; for example, -2 becomes "-2".
                        response.errorCode != 0 -> navigator.listener?.output?.onReadCardFailed(response.errorCode.toString())
                        processType == ProcessType.NPC -> {
                            npcCardNo = response.prepaidCardNo
                            continueProcess()
                        }
                        else -> {
                            // The record is stored on the activity before openPurse, which leads
                            // back to onCardRead.
                            mainActivity.purseRecord = response.record
                            navigator.openPurse(mainActivity, response.record)
                        }
                    }
                },
                Consumer { error -> navigator.listener?.let { ResponseHandler(it, 0).invoke(error) } },
                Action { navigator.listener?.output?.onReadCardFailed("-1") }
            )
    }

    companion object {
        /**
         * Fades from full to 20% opacity and back indefinitely. At 250 ms, one fade out and back
         * takes 500 ms.
         */
        fun createBlinkAnimation(duration: Long): AlphaAnimation {
            val animation = AlphaAnimation(1.0f, 0.2f)
            animation.duration = duration
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = -1
            animation.repeatMode = Animation.REVERSE
            return animation
        }
    }
}
