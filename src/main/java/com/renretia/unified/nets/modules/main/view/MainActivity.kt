/*
 * MainActivity hosts the fragment container and sends card taps, push notifications and sign-in or
 * QR links to whichever fragment is on top; it also drives Play in-app updates. The init block
 * builds the presenter (notificationHandler) and wires it to a read handler, a failure handler and
 * a router whose activity is this instance; onCreate uses that router's activity to attach the
 * HomeFragment. A card tap flows from onNewIntent through handleNewCepasCard into a
 * CompleteProcessFragment. The purse callbacks update the shared purseRecord and cepasCard and
 * then either feed the visible CompleteProcessFragment or open an update_balance screen.
 * updateCardState hands those two fields to the top fragment again after each back-stack change,
 * and appUpdateManager must be created in onCreate before onPause or onResume use it.
 */
package com.renretia.unified.nets.modules.main.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.UserSessionManager as AppSession
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.topup.PendingAmountResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.NfpAction
import app.ui.accdelete.AccDeleteSuccessFragment
import app.account2.AccountDeleteConfirmationFragment
import app.cardpayment.CreditCardFragment as AddCardFragment
import app.base.dialog.BaseLoginFragment
import elmelin.setup.view.ElmeLinSetupFragment
import app.ui.BaseDialogActivity
import app.ui.BaseFragment
import codec.ResultUtils as ByteUtils
import app.cardinfo.CardInfoFragment
import app.camera.support.BitMath
import common.showMessageDialog
import completeprocess.CardReadCallback
import app.nfc.ui.CompleteProcessFragment
import app.nfc.ui.NfcStep3ResumeFragment as NfcStep3ResumeDialog
import app.nfc.ui.NfcHost as ResumeHandler
import app.nfc.ui.BindingHolder
import app.callbacks.VehicleDetailsFragment as ExternalResultFragment
import app.history3.FilterFragment
import app.home3.HomeFragment
import app.home.PurseHomeFragment
import app.messaging.OutputHolder as CardReadHandler
import app.login.CiamLoginFragment
import marketing.ui.MarketingNotificationFragment
import nfc.IsoDepCallback
import app.compat2.IsoDepCardReader
import app.compat2.MultiTypeHolder
import app.webpage.NotificationDetailFragment
import app.otp.OtpVerificationFragment as BaseFragmentSmsHolder
import payment2.PaymentFragment
import payment2.PaymentHost
import app.removepayment.RemovePaymentMethodsFragment
import purse.CardReadFailureHandler
import purse.PurseNavigator as MainPresenter
import ciam.update.UpdateProfileFragment
import reactivate.HideOnAnimationEnd
import app.ui.reactivateaccount.ReactivateAccountFragment
import app.purse.recharge.PurseRechargeFragment
import app.payment.list.PrepaidRefundFragment as RefundFragment
import app.refund.RefundCompletedFragment
import router.PurseRouter as CardReadHost
import app.payment.fragments.PromoCodeFragment
import app.payment.fragments.SofConfigBaseFragment
import app.threeds.ThreeDsFragment
import app.main.AppUpdateListener
import app.main.InstallStateHandler
import app.util.DimensUtils as StringUtils
import app.history.ui.TransactionFilterFragment
import app.bramenia.CardTopUpFragment
import ui.refundconfirmation.viewmodel.StatusViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Objects

class MainActivity : BaseDialogActivity(), IsoDepCallback, PaymentHost, CardReadCallback {
    
    /**
     * The last purse record shared with fragments. onCreate takes it from the application, and the
     * purse callbacks overwrite its pendingAmount; onPendingAmountReceived and
     * onPendingAmountError do nothing while it is null.
     */
    var purseRecord: PurseRecord? = null
    /**
     * Reader for the last ISO-DEP card. handleNewCepasCard sets it and onPendingAmountError clears
     * it; showBalanceUpdate opens nothing while it is null.
     */
    var cepasCard: IsoDepCardReader? = null
    /**
     * Built in init and set to null in onDestroy after its own onDestroy runs, so every use goes
     * through a safe call.
     */
    var notificationHandler: MainPresenter? = null
    val updateRequestCode: Int = 77001
    var hasChanged: Boolean = false
    /**
     * Carries a QR link from handleIncomingIntent to the home screen: loadingState holds the
     * screen action and errorState the payload, and onCreate observes them. changeView carries the
     * auto-pass refund step.
     */
    private val viewModel: StatusViewModel by viewModels()
    /**
     * Set only from TAG or NDEF intents that arrive while a CompleteProcessFragment is on top.
     */
    var nfcTag: Tag? = null
    
    val logTag: String = "MainActivity"
    /**
     * completeUpdateIfDownloaded installs only while this is true; while it is false, a forced
     * update only sets autoCompleteUpdate.
     */
    var updateDownloaded: Boolean = false
    var retryCount: Int = 0
    /**
     * Created in onCreate, so completeAppUpdate, onPause and onResume must not run earlier;
     * reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var appUpdateManager: AppUpdateManager
    /**
     * When a pending-amount query fails, this dialog is hidden through BitMath.hideDialog before
     * the error message appears.
     */
    var outstandingDialog: BindingHolder? = null
    
    /**
     * onResume registers and onPause unregisters this one instance, so both must use this field
     * for the listener to be removed.
     */
    val installStateListener: InstallStateHandler
    
    init {
        // Wire the presenter with its card read handler and host
        val handler = MainPresenter()
        // The presenter and its router both keep this activity; onDestroy calls the presenter's
        // onDestroy and drops the reference.
        handler.activity = this@MainActivity
        val listener = CardReadHandler()
        handler.listener = listener
        val host = CardReadHost()
        host.activity = this@MainActivity
        handler.host = host
        // The failure handler wraps the presenter itself, so read failures that reach the listener
        // come back to this same presenter.
        listener.output = CardReadFailureHandler(handler)
        notificationHandler = handler
        
        // The handler is assigned in init because it is a val without an initializer, and it needs
        // the activity instance.
        installStateListener = InstallStateHandler(this@MainActivity)
    }
    
    /**
     * Stays true for 2000 ms after the first back press on the home screen; a second press in that
     * time leaves the activity.
     */
    var backPressedOnce: Boolean = false
    
    /**
     * Created on the first resume on a device with an NFC adapter and reused afterwards; onResume
     * registers it and onPause unregisters it.
     */
    var multiTapReceiver: BroadcastReceiver? = null

    /** Tag this instance registers with the application in onCreate and removes in onDestroy. */
    val instanceTag: String = Integer.toHexString(System.identityHashCode(this))

    /**
     * The ExtraAction handed on by the launching screen or the last activity result: the screen the
     * home opens once it is shown (lastScreen, which the sign-in screens set too).
     */
    var extraAction: String?
        get() = lastScreen
        set(value) { lastScreen = value ?: "" }

    /** Set by the top-up flow (TopupViewModel) when the purse record it read still waits for its write. */
    var nfcPending: Boolean = false

    /** Set when the purse detail is opened from another screen; the detail reads it once and clears it. */
    var fromOtherScreen: Boolean = false

    /** Adds [fragment] in [containerId] with the default animation (purse.PurseNavigator). */
    fun addFragment(fm: androidx.fragment.app.FragmentManager?, containerId: Int, fragment: BaseFragment, addToBackStack: Boolean) =
        commitFragment(fm, containerId, fragment, addToBackStack, true)

    /** When set, a downloaded flexible update is installed at once instead of being offered. */
    var autoCompleteUpdate: Boolean = false

    /** Installs the downloaded flexible update; the app restarts. */
    fun completeAppUpdate() {
        appUpdateManager.completeUpdate()
    }

    /** The backend forces an update (BaseActivity's version check): a downloaded update installs at once. */
    fun onForceUpdate() {
        autoCompleteUpdate = true
        // Installs only if updateDownloaded is already true; otherwise the flag set on the line
        // above is all that changes.
        completeUpdateIfDownloaded()
    }

    /** A card was tapped: the user is told to keep it on the reader while it is read. */
    fun showNfcDialog() {
        Toast.makeText(applicationContext, R.string.nfc_reading_card, Toast.LENGTH_SHORT).show()
    }

    /** The user declined to turn on location (request 100001, scan to pay): scanning can't start. */
    fun handleRequestDenied() {
        Toast.makeText(applicationContext, R.string.location_missing, Toast.LENGTH_SHORT).show()
    }

    /** Offers the downloaded update until the user taps RESTART. */
    fun showUpdateSnackbar() {
        Snackbar.make(findViewById(android.R.id.content), R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
            .setAction("RESTART") { completeAppUpdate() }
            .show()
    }

    /** A tapped card that is no CEPAS (ISO-DEP) card. */
    fun showNfcNotSupported() {
        Toast.makeText(applicationContext, R.string.msg_nfc_detected_invalid_card, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs for a TECH_DISCOVERED tag while a CompleteProcessFragment is on top. A tag that offers
     * IsoDep gets a new IsoDepCardReader, stored in cepasCard whether or not it is handed on; the
     * fragment receives it only when the current fragment is a CompleteProcessFragment and not a
     * PaymentFragment. A tag without IsoDep causes a vibration, a logged non-fatal exception and
     * the invalid-card toast.
     */
    override fun handleNewCepasCard(tag: Tag) {
        val isoDep = IsoDep.get(tag)
        // runOnUiThread runs at once on the main thread and posts from any other thread, so the
        // toast works for either kind of caller.
        runOnUiThread { showNfcDialog() }
        
        isoDep?.isConnected
        
        if (isoDep != null) {
            val cardReader = IsoDepCardReader().apply {
                this.isoDep = isoDep
                applicationSelected = false
            }
            // Stored before the fragment check, so updateCardState and showBalanceUpdate later use
            // this reader even when no fragment received it here.
            cepasCard = cardReader

            val currentFragment = getCurrentFragment()
            if (currentFragment !is PaymentFragment && currentFragment is CompleteProcessFragment) {
                runOnUiThread {
                    currentFragment.onCardConnected(cardReader)
                }
            }
        } else {
            vibrateDevice()
            // The custom keys are set first so they are in place when the exception is recorded.
            DiagnosticsLogger.setCustomKey("errorCode", "")
            DiagnosticsLogger.setCustomKey("errorDesc", "handleNewCepasCard else")
            DiagnosticsLogger.recordException(Exception("nfp_scan"))
            runOnUiThread { showNfcNotSupported() }
        }
    }

    /**
     * Handles three intent kinds in order: a push-notification action, a sign-in or profile
     * callback view intent, and a link that carries a qrpayload parameter; any other intent only
     * refreshes the session. fromOnNewIntent is true only when onNewIntent calls this, and it
     * decides whether home data is refreshed after a push.
     */
    fun handleIncomingIntent(intent: Intent?, fromOnNewIntent: Boolean) {
        intent?.action
        intent?.getIntExtra("EXTRA_NOTIFICATION_ID", -1)

        // Runs for every intent, including null, before any branch.
        AppSession.instance?.refresh()
        val isUpdateProfile = getCurrentFragment() is UpdateProfileFragment
        val data: Uri? = intent?.data
        Objects.toString(data)

        // push
        if (intent != null && "ACTION_PUSH_NOTIFICATION_RECEIVED" == intent.action) {
            // A missing notification id becomes 0, then Long for showNotification.
            val notificationId = intent
                .getIntExtra("EXTRA_NOTIFICATION_ID", 0).toLong()
            val notificationTitle: String? = intent.getStringExtra("EXTRA_NOTIFICATION_TITLE")
            val notificationType: String? = intent.getStringExtra("EXTRA_NOTIFICATION_TYPE")
            val currentFragment = getCurrentFragment()
            // popBackStack only enqueues the pop, so a login or notification-detail screen is
            // removed after this method returns and does not stay above the new notification.
            if (currentFragment is CiamLoginFragment || currentFragment is NotificationDetailFragment) {
                supportFragmentManager.popBackStack()
            }
            notificationHandler?.showNotification(
                notificationId,
                notificationType,
                notificationTitle
            )
            // Refreshes only when the activity already existed; on first launch onCreate has just
            // attached a new home fragment.
            CoroutineScope(Dispatchers.Main).launch {
                if (fromOnNewIntent) {
                    mainFragment?.refreshData()
                }
            }
            // The return keeps a push intent out of the link handling below.
            return
        }

        // Both callback prefixes share this branch. A null data prints as "null", which matches
        // neither prefix.
        if (Intent.ACTION_VIEW == intent?.action &&
            (data.toString().startsWith("netsapp://quamera.com.sg/myinfo/callback") ||
                    data.toString().startsWith("netsapp://quamera.com.sg/spprof/cb"))
        ) {
            Objects.toString(data)
            // myInfo handling
            if (data != null) {
                val currentFragment = getCurrentFragment()
                // The profile screen gets the whole callback URL, query included.
                if (currentFragment is UpdateProfileFragment) {
                    data.query
                    val callbackUrl = data.toString()
                    currentFragment.handleCallback(callbackUrl)
                    return
                }
                // The login screen gets only the query part, plus the session id, nonce and url
                // from its earlier oblavoResponse; each is null when that response or field is
                // absent.
                if (currentFragment is BaseLoginFragment) {
                    var callbackUrl: String = data.toString()
                    val params = StringUtils.parseQuery(callbackUrl)
                    // An access_denied callback always stops here; a non-empty description is
                    // shown.
                    if (params.containsKey("error") && params["error"] == "access_denied") {
                        var errorDescription: String? = params["error_description"]
                        if (errorDescription == null) {
                            errorDescription = ""
                        }
                        if (errorDescription.length > 0) {
                            currentFragment.showErrorDialog(currentFragment.getString(R.string.app_name), errorDescription)
                        }
                        return
                    }
                    // For example, ".../cb?code=abc&state=1" becomes "code=abc&state=1"; a URL
                    // without "?" is passed whole.
                    if (callbackUrl.contains("?")) {
                        callbackUrl = callbackUrl.substringAfter("?")
                    }
                    val sessionId: String? = currentFragment.oblavoResponse?.data?.sessionId
                    val nonce: String? = currentFragment.oblavoResponse?.nextAction?.nonce
                    val url: String? = currentFragment.oblavoResponse?.nextAction?.url
                    currentFragment.completeOblavoLogin(callbackUrl, sessionId, nonce, url)
                    return
                }
            }
        } else if (data.toString().startsWith("netsapp") && data.toString().contains("qrpayload")) {
            // A link without a qrpayload value posts an empty string as the payload.
            val queryParameter = data?.getQueryParameter("qrpayload") ?: ""
            viewModel.loadingState.postValue(BaseFragment.ScreenAction.SHOW_SCAN_QR.toString())
            viewModel.errorState.postValue(queryParameter)
        }
    }
    
    /**
     * Opens a CompleteProcessFragment in update_balance mode with the current reader, the pending
     * amount and the raw purse bytes. It first reads MainApplication.isNFCLogin under
     * nfcLoginLock, and that value must be set because the !! throws on null. When it is true,
     * only the NFC-enabled dialog appears. Nothing opens when cepasCard is null or the presenter's
     * router has no activity.
     */
    fun showBalanceUpdate(resultCode: Int, balanceData: ByteArray?) {
        val mainApp: MainApplication = application as MainApplication
        val isNfcLogin: Boolean = synchronized(mainApp.nfcLoginLock) {
            mainApp.isNFCLogin!!
        }
        if (isNfcLogin) {
            val title = getString(R.string.app_name)
            val content = getString(R.string.nfc_enabled)
            showErrorDialog(title, content)
            return
        }
        val card = cepasCard
        val fragment: CompleteProcessFragment
        if (card != null) {
            // The commit goes through the router's activity, which init set to this instance.
            val activity = notificationHandler?.host?.activity
            if (activity != null) {
                fragment = CompleteProcessFragment().apply {
                    arguments = bundleOf("args.ARG_ACTION_TYPE" to "update_balance")
                    cardReader = card
                    pendingAmount = resultCode
                    purseData = balanceData
                }
                activity.commitFragment(
                    activity.supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment
                )
            }
        }
    }

    /**
     * With no purseRecord nothing happens. The amount is stored on the record. If a
     * CompleteProcessFragment is on top, it gets the amount and the record's bytes; unless it is
     * in atu_activate or update_balance, its action X moves to pendingAction, actionType becomes
     * show_pending_step and the resume dialog appears. With any other fragment on top,
     * showBalanceUpdate opens the update_balance screen.
     */
    override fun onPendingAmountReceived(pendingAmount: Int) {
        val record = purseRecord ?: return
        record.pendingAmount = pendingAmount
        val currentFragment = getCurrentFragment()
        if (currentFragment is CompleteProcessFragment) {
            val purseData = record.toByteArray()
            currentFragment.pendingAmount = pendingAmount
            currentFragment.purseData = purseData
            if (currentFragment.actionType != "atu_activate" && currentFragment.actionType != "update_balance") {
                currentFragment.pendingAction = currentFragment.actionType
                currentFragment.actionType = "show_pending_step"
                currentFragment.updateBalanceLabel()
                val activity = currentFragment.activity
                if (activity != null) {
                    // The dialog instance is reused, but its handler is bound to the current
                    // fragment each time.
                    if (currentFragment.nfcStep3ResumeDialog == null) {
                        currentFragment.nfcStep3ResumeDialog = NfcStep3ResumeDialog()
                    }
                    currentFragment.nfcStep3ResumeDialog?.dialogFragment = ResumeHandler(currentFragment)
                    DiagnosticsLogger.log(currentFragment.TAG, "nfcStep3ResumeDialog")
                    currentFragment.nfcStep3ResumeDialog?.showSafely(
                        activity.supportFragmentManager,
                        NfcStep3ResumeDialog::class.java.simpleName
                    )
                }
            }
            // onCardRead runs for every action type, including atu_activate and update_balance.
            currentFragment.onCardRead(record, cepasCard)
            return
        }
        showBalanceUpdate(pendingAmount, record.toByteArray())
    }

    override fun showCardError(message: String?) {
        // A null message, as from the multi-tap receiver, falls back to a fixed string resource.
        val content = message ?: getString(2131821398)
        showErrorDialog(getString(R.string.app_name), content)
    }

    /**
     * The amount is stored on purseRecord only when one exists. The raw card bytes are saved as
     * hex text in the session's card store before the update_balance screen opens.
     */
    override fun onPurseDataRead(pendingAmount: Int, data: ByteArray) {
        purseRecord?.pendingAmount = pendingAmount
        AppSession.instance?.let {
            it.getCardStore().saveCardData(ByteUtils.toHex(data))
        }
        showBalanceUpdate(pendingAmount, data)
    }

    /** PaymentHost: a paid top-up (amount in cents) is written onto the card through the update_balance screen. */
    override fun onCardRead(amount: Int, cardData: ByteArray) = onPurseDataRead(amount, cardData)

    /**
     * A pendingAmount of -2 marks a failed query on the record. cepasCard is cleared so the old
     * reader is not reused. The message is the response's errorDesc or else a fixed string
     * resource, and closing the dialog runs updateCardState, which gives the top fragment the
     * now-null reader.
     */
    override fun onPendingAmountError(response: PendingAmountResponse?) {
        val record = purseRecord ?: return
        cepasCard = null
        record.pendingAmount = -2
        record.outstandingAmountMessage = response?.errorDesc ?: getString(2131821858)
        outstandingDialog?.let { BitMath.hideDialog(it) }
        val outstandingMessage = record.outstandingAmountMessage
        showMessageDialog(message = outstandingMessage, onDismiss = { updateCardState() })
    }

    /**
     * Gives the same restart prompt as showUpdateSnackbar, but anchored to a fixed view and with a
     * colored action that calls the manager directly.
     */
    fun showUpdateDownloadedSnackbar() {
        val snackbar = Snackbar.make(
            findViewById<View>(2131297109),
            "An update has just been downloaded.",
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction("RESTART") { appUpdateManager.completeUpdate() }
        snackbar.setActionTextColor(ResourcesCompat.getColor(resources, 2131099945, null))
        snackbar.show()
    }

    fun completeUpdateIfDownloaded() {
        if (updateDownloaded) {
            appUpdateManager.completeUpdate()
        }
    }

    // Hands the current card reader and purse record to the visible fragment
    fun updateCardState() {
        // Runs after every back-stack change and after the pending-amount error dialog closes, so
        // the fragment shown after a pop sees the latest reader and record; other fragment types
        // are left unchanged.
        val currentFragment = getCurrentFragment()
        if (currentFragment is CardInfoFragment) {
            currentFragment.cardReader = cepasCard
            currentFragment.purseRecord = purseRecord
            return
        }
        if (currentFragment is CompleteProcessFragment) {
            currentFragment.cardReader = cepasCard
            currentFragment.purseRecord = purseRecord
        }
    }

    fun vibrateDevice() {
        // From API 31 the vibrator comes from VibratorManager; older versions use the vibrator
        // service directly.
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
        } else {
            getSystemService("vibrator") as Vibrator
        }
        // Cancelling first stops any vibration that is still running before the new pattern
        // starts.
        vibrator.cancel()
        // The pattern waits 0 ms, vibrates for 200 ms, pauses for 100 ms and vibrates for 200 ms;
        // the repeat index -1 plays it once.
        val pattern = longArrayOf(0L, 200L, 100L, 200L)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
            return
        }
        vibrator.vibrate(pattern, -1)
    }
    
    /**
     * Back goes to the top fragment's own handling. With MarketingNotificationFragment or
     * RemovePaymentMethodsFragment on top, nothing happens at all. Screens without a branch below
     * fall through to the default back handling.
     */
    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        if (currentFragment !is MarketingNotificationFragment && currentFragment !is RemovePaymentMethodsFragment) {
            // Leaving the filter screen reports the edited filter if one was applied, and
            // otherwise the initial filter, so the list returns to its earlier state.
            if (currentFragment is FilterFragment) {
                if (currentFragment.isFilterApplied) {
                    val listener = currentFragment.listener
                    if (listener != null) {
                        listener.onFilterChanged(currentFragment.filterState?.currentFilter)
                    }
                } else {
                    val listener = currentFragment.listener
                    if (listener != null) {
                        listener.onFilterChanged(currentFragment.filterState?.initialFilter)
                    }
                }
                currentFragment.getParentFragmentManager().popBackStack()
            } else if (currentFragment is PurseRechargeFragment) {
                // The shared loading dialog is hidden before the pop so it does not stay over the
                // previous screen.
                loadingDialog?.hide()
                currentFragment.getParentFragmentManager().popBackStack()
            } else if (currentFragment is SofConfigBaseFragment<*>) {
                loadingDialog?.hide()
                currentFragment.getParentFragmentManager().popBackStack()
            } else if (currentFragment is CardTopUpFragment) {
                loadingDialog?.hide()
                currentFragment.getParentFragmentManager().popBackStack()
            } else if (currentFragment is PromoCodeFragment) {
                currentFragment.getParentFragmentManager().popBackStack()
            } else if (currentFragment is ElmeLinSetupFragment) {
                loadingDialog?.hide()
                currentFragment.getParentFragmentManager().popBackStack()
            } else if (currentFragment is AccDeleteSuccessFragment) {
                // No back press
            } else if (currentFragment is AccountDeleteConfirmationFragment) {
                // While the confirm layer is shown, back closes it and returns the slide button
                // instead of leaving the screen.
                val isAccDeleteDialogVisible = currentFragment.viewBinding.contentLayout.visibility == View.VISIBLE
                if (isAccDeleteDialogVisible) {
                    currentFragment.showConfirmDialog(false)
                    val accDeleteSlideButton = currentFragment.viewBinding.slideButton
                    if (accDeleteSlideButton.isSlid) {
                        accDeleteSlideButton.slideBack()
                    } else {
                        accDeleteSlideButton.resetPosition()
                    }
                } else {
                    currentFragment.getParentFragmentManager().popBackStack()
                }
            } else if (currentFragment is AddCardFragment) {
                currentFragment.handleBack()
            } else if (currentFragment is RefundFragment) {
                currentFragment.handleBack()
            } else if (currentFragment is TransactionFilterFragment) {
                // The flag is cleared before the filter is applied, so a later back press does not
                // apply the same filter again.
                if (currentFragment.filterChanged) {
                    currentFragment.filterChanged = false
                    val listener = currentFragment.filterListener
                    if (listener != null) {
                        listener.applyFilter(currentFragment.presenter?.filterParam)
                    }
                }
                super.onBackPressed()
            } else if (currentFragment is RefundCompletedFragment) {
                // This branch pops at once instead of enqueuing the pop like the other branches.
                supportFragmentManager.popBackStackImmediate()
            } else if (currentFragment is PaymentFragment) {
                // While amount entry is open, back closes it and leaves the payment screen in
                // place.
                if (currentFragment.isAmountEntry) {
                    currentFragment.closeAmountEntry()
                } else {
                    currentFragment.getParentFragmentManager().popBackStack()
                }
            } else if (currentFragment is ThreeDsFragment) {
                // Examples: a URL containing "/nfp/atu" closes the page; with requestType "pay"
                // and no "/nfp/" in the URL the page also closes; with requestType "nfp", or a URL
                // containing "/nfp/pay", the NFP flow closes.
                val url = currentFragment.url.orEmpty()
                if (url.contains("/nfp/atu")) {
                    currentFragment.closePage()
                } else if (currentFragment.requestType != "nfp" && !url.contains("/nfp/")) {
                    currentFragment.closePage()
                } else {
                    currentFragment.closeNfpFlow()
                }
            } else if (currentFragment is HomeFragment) {
                // Leaving from home needs two presses within 2000 ms.
                if (backPressedOnce) {
                    super.onBackPressed()
                } else {
                    backPressedOnce = true
                    Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).also {
                        it.setGravity(Gravity.CENTER, 0, 0)
                    }.show()
                    // The delayed reset runs on the main looper, so backPressedOnce is read and
                    // written only on the main thread.
                    Handler(Looper.getMainLooper()).postDelayed({ backPressedOnce = false }, 2000L)
                }
            } else if (currentFragment is ReactivateAccountFragment) {
                // A visible overlay is hidden. Otherwise the overlay is shown with the slide-up
                // animation and the content slides down, and HideOnAnimationEnd is attached to the
                // show animation.
                val isReactivateAccDialogVisible = currentFragment.viewBinding.overlayView.visibility == View.VISIBLE
                if (isReactivateAccDialogVisible) {
                    currentFragment.hideOverlay()
                } else {
                    val containerBinding = currentFragment.viewBinding
                    val reactivateBinding = currentFragment.viewBinding
                    val showFadeAnimation = AnimationUtils.loadAnimation(currentFragment.requireContext(), R.anim.slide_up_dialog)
                    val hideFadeAnimation = AnimationUtils.loadAnimation(currentFragment.requireContext(), R.anim.slide_down_dialog)
                    val contentLayout = reactivateBinding.contentLayout
                    showFadeAnimation.setAnimationListener(HideOnAnimationEnd(contentLayout, 1))
                    containerBinding.overlayView.visibility = View.VISIBLE
                    containerBinding.overlayView.startAnimation(showFadeAnimation)
                    contentLayout.startAnimation(hideFadeAnimation)

                    // Focus moves to the title after the animations start.
                    currentFragment.viewBinding.titleView.requestFocus()
                }
            } else {
                super.onBackPressed()
            }
        }
    }
    
    /**
     * Passing null to super.onCreate means no saved fragment state is restored, so a fresh
     * HomeFragment is attached every time. Setting filterTouchesWhenObscured makes the view drop
     * touches while another visible window covers it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        isActive = true
        window.decorView.filterTouchesWhenObscured = true

        // A missing ExtraAction becomes "", which also makes lastScreen "".
        extraAction = intent?.extras?.getString("ExtraAction", "")
        intent?.extras?.getString("ExtraAction")

        val mainApp = application as MainApplication
        // The key includes this instance's tag, and onDestroy removes the same key, so each
        // instance has its own entry.
        mainApp.addActivity("MainActivity$instanceTag")

        setContentView(R.layout.activity_main)

        val homeFragment = HomeFragment()
        // mainFragment is set before the intent and observers below use it.
        mainFragment = homeFragment
        // The attach is skipped if the presenter or its router's activity is missing; init sets
        // both to this activity.
        notificationHandler?.let { handler ->
            handler.host?.activity?.let { activity ->
                BaseDialogActivity.attachFragment(
                    activity.supportFragmentManager,
                    R.id.fragmentContainer,
                    homeFragment,
                    false,
                    false
                )
            }
        }

        (application as? MainApplication)?.purseRecord?.let { purseRecord = it }

        // Passing false means a push that launched the activity does not refresh the home fragment
        // it has just attached.
        handleIncomingIntent(intent, false)

        supportFragmentManager.addOnBackStackChangedListener { updateCardState() }

        appUpdateManager = AppUpdateManagerFactory.create(this)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // onResume runs the same check again, with 0 instead of 1 as the listener's second
        // argument.
        appUpdateInfoTask.addOnSuccessListener { AppUpdateListener(this, 1)(it) }

        viewModel.loadingState.observe(this) { action ->
            if (action == BaseFragment.ScreenAction.SHOW_SCAN_QR.toString()) {
                mainFragment?.openScanQr(viewModel.errorState.value?.toString())
            }
        }
        // A submitted auto-pass refund (CallbackAdapter kind 14): the purse tab runs the refund check.
        viewModel.changeView.observe(this) { step ->
            if (step == BaseFragment.NavigationAction.AUTOPASS_CHECK_REFUND.toString()) {
                // The value is cleared before dispatch, because LiveData gives its last value to
                // any new observer and the refresh check would otherwise run again.
                viewModel.changeView.value = null
                mainFragment?.let { PurseHomeFragment.dispatchAction(it.nfpFragment, NfpAction.AUTOPASS_CHECK_REFUND, 6) }
            }
        }
    }
    
    /**
     * This reverses onCreate: isActive becomes false, the application entry is removed, and the
     * presenter is shut down and released.
     */
    override fun onDestroy() {
        super.onDestroy()
        isActive = false

        val mainApp = application as MainApplication
        mainApp.removeActivity("MainActivity$instanceTag")

        notificationHandler?.onDestroy()
        notificationHandler = null
    }
    
    /**
     * handleIncomingIntent runs for every intent before any NFC check. NFC intents are handled
     * only while a CompleteProcessFragment is on top. For TECH_DISCOVERED, disabled NFC shows an
     * alert and a fragment that is not CEPAS-ready shows a toast; both return before the tag is
     * read. TAG and NDEF tags go to MultiTypeHolder. On any other screen a TAG or NDEF tap shows
     * the invalid-card toast, and TECH_DISCOVERED is ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIncomingIntent(intent, true)
        intent.action
        Objects.toString(intent.data)

        when (getCurrentFragment()) {
            is CompleteProcessFragment -> {
                if ("android.nfc.action.TECH_DISCOVERED" == intent.action) {
                    val mainApp = AppSession.instance
                    if (mainApp == null || !mainApp.isNfcEnabled()) {
                        val nfcDisabledMessage = getString(R.string.msg_enable_nfc)
                        showAlertDialog(null, nfcDisabledMessage, null)
                        return
                    }
                    val completeProcessFragment = getCurrentFragment() as CompleteProcessFragment?
                    val isCepasReady = completeProcessFragment?.isCepasReady
                    // Only an explicit false blocks the tap; a null readiness value lets it
                    // through.
                    if (isCepasReady == false) {
                        Toast.makeText(
                            applicationContext,
                            R.string.nfc_tapping_not_allowed_now,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
                if ("android.nfc.action.TAG_DISCOVERED" == intent.action || "android.nfc.action.NDEF_DISCOVERED" == intent.action) {
                    val cepasTag = intent.getParcelableExtra<Tag>("android.nfc.extra.TAG")
                    nfcTag = cepasTag
                    MultiTypeHolder.getInstance().onTagDiscovered(cepasTag, this)
                }
                if ("android.nfc.action.TECH_DISCOVERED" == intent.action) {
                    val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                    if (tag != null) {
                        handleNewCepasCard(tag)
                    }
                }
            }
            else -> {
                if ("android.nfc.action.TAG_DISCOVERED" == intent.action || "android.nfc.action.NDEF_DISCOVERED" == intent.action) {
                    Toast.makeText(applicationContext, R.string.msg_nfc_detected_invalid_card, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    
    var mainFragment: HomeFragment? = null
    
    /**
     * Request 100001 is the location prompt for scan to pay; this branch acts only when the home
     * screen is on top. The home branch below runs for every result, 100001 included. Request 577
     * reloads vehicles, and an SMS result from the Play services SMS Retriever goes to OTP
     * extraction.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val currentFragment = getCurrentFragment()
        if (requestCode == 100001 && currentFragment is HomeFragment) {
            if (resultCode == RESULT_OK) {
                currentFragment.presenter.onRequestGranted()
            } else {
                handleRequestDenied()
            }
        }
        when (currentFragment) {
            is HomeFragment -> {
                var actionType = ""
                // A result without ExtraAction sets extraAction to "", which clears lastScreen
                // before the refresh.
                data?.extras?.getString("ExtraAction", "")?.let { actionType = it }
                extraAction = actionType
                currentFragment.needsRefresh = true
                currentFragment.refreshData()
            }
            is ExternalResultFragment -> {
                if (requestCode == 577) {
                    currentFragment.presenter?.loadVehicles()
                }
            }
            is BaseFragmentSmsHolder -> {
                if (resultCode == RESULT_OK && data != null) {
                    // This extra key is the one the Play services SMS Retriever API uses for the
                    // received message.
                    val message = data.extras?.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
                    message?.let {
                        currentFragment.extractOtp(it)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // This removes the instance that onResume registered.
        appUpdateManager.unregisterListener(installStateListener)

        val nfcManager = getSystemService("nfc") as? NfcManager
        // The same adapter check guards registration in onResume; the catch covers a receiver that
        // was never registered.
        if (nfcManager?.defaultAdapter != null) {
            try {
                unregisterReceiver(multiTapReceiver)
            } catch (e: Exception) {
                // The receiver may not have been registered
            }
        }
    }
    
    /**
     * A multi-tap broadcast shows the fallback card error. The receiver is registered on every
     * resume and unregistered on every pause.
     */
    override fun onResume() {
        super.onResume()

        val nfcManager = getSystemService("nfc") as? NfcManager
        if (nfcManager?.defaultAdapter != null) {
            if (multiTapReceiver == null) {
                multiTapReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        showCardError(null)
                    }
                }
            }
            val intentFilter = IntentFilter("com.obvotix.nets.reader.action.MULTI_TAP_FOUND")
            // From API 33 a receiver flag is required when registering, and RECEIVER_EXPORTED lets
            // other apps deliver. On older versions only senders that hold the named permission
            // can deliver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(multiTapReceiver, intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(multiTapReceiver, intentFilter, "com.obvotix.nets.reader.permission.MULTI_TAP_FOUND", null)
            }
        }

        // The install listener and the update check both run on every resume.
        appUpdateManager.registerListener(installStateListener)
        // Checked on every resume, so an update that finished downloading while the app was away
        // still shows the restart prompt (or, forced, installs).
        appUpdateManager.appUpdateInfo.addOnSuccessListener { AppUpdateListener(this, 0)(it) }
    }

    companion object {
        /** Read by the update and multi-tap callbacks when they reach the activity class. */
        const val COMPANION_ID = 0

        /** True while a MainActivity exists (created, not destroyed): ProcessActivity routes sign-in callbacks to it. */
        @JvmField
        var isActive = false
    }
}
