package app.receiver

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import api.client.ApiClient
import api.client.NotificationApi
import app.api.prepaid.PrepaidApiHolder
import app.base.ReceiverMenuBase
import app.base.fragment.AuthPresenter
import app.binding.MessageMetrics
import app.compat.ParcelableCompat
import app.compat2.MultiTypeHolder
import app.concurrent.CoroutineDispatchers
import app.concurrent.CoroutineScopes
import app.connectivity.ConnectivityMonitor
import app.home3.ChildPromptSuspend
import app.home3.HomeFragment
import app.main.InstallStateHandler
import app.nfc.ui.CompleteProcessFragment
import app.notify.HomePrepaidFragment
import app.otp.OtpVerificationFragment
import promotion.PrepaidAtuPromotionDialog
import app.shared.MessagingHolder
import app.storage.migration.SchemaMigrationHandler
import app.ui.BaseDialogActivity
import callbacks.MultiCallback
import com.google.android.gms.common.api.Status
import com.google.android.play.core.appupdate.c_2
import com.google.android.play.core.install.zza
import com.google.firebase.messaging.FirebaseMessaging
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.util.HashSet
import java.util.Objects
import payment2.PaymentFragment

// One receiver shared by several owners; `kind` selects how `target` handles the broadcast.
class BroadcastDispatcher(val kind: Int, var target: Any?) : BroadcastReceiver() {

    /**
     * With kind 0 and a null target, onReceive does nothing, because the kind-0 branch checks for
     * null.
     */
    constructor() : this(0, null)

    private fun handleConnectivityChange(context: Context, intent: Intent?) {
        val m = target as ConnectivityMonitor
        val p = m.isConnected
        m.isConnected = ConnectivityMonitor.isConnectedNow(context)
        // The listener is notified only on a real transition. Repeated broadcasts with an
        // unchanged state do nothing, and only the change to connected resumes the presenter.
        if (p != (target as ConnectivityMonitor).isConnected) {
            if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + (target as ConnectivityMonitor).isConnected)
            }
            val m = target as ConnectivityMonitor
            val l = m.listener
            if (m.isConnected) {
                // The presenter is resumed while holding the listener's lock object.
                synchronized(l.lock as com.bumptech.glide.i_2) {
                    (l.presenter as AuthPresenter).resume()
                }
            }
        }
    }

    /**
     * Registers on the context held by the messaging instance. The kind-0 branch unregisters from
     * that same context.
     */
    fun registerConnectivityReceiver() {
        val isDebug = (Log.isLoggable("FirebaseMessaging", Log.DEBUG)
            || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", Log.DEBUG)))
        if (isDebug) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (((target as MessagingHolder).messaging as FirebaseMessaging).b.registerReceiver(this@BroadcastDispatcher, filter))
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> {
                val holder = target as MessagingHolder?
                if (holder != null && holder.isEligible()) {
                    val isDebug = (Log.isLoggable("FirebaseMessaging", Log.DEBUG)
                        || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", Log.DEBUG)))
                    if (isDebug) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    val mh = target as MessagingHolder
                    // Starts the background sync with no delay.
                    FirebaseMessaging.b(mh, 0L)
                    ((target as MessagingHolder).messaging as FirebaseMessaging).b.unregisterReceiver(this@BroadcastDispatcher)
                    // Clearing target makes this a one-shot receiver. Any broadcast still
                    // delivered after unregistering finds a null holder and does nothing.
                    target = null
                }
            }
            1 -> {
                val w = target as MainActivity
                Objects.toString(intent)
                val fh = DiagnosticsLogger.flushPending
                val ft = w.currentFragment
                if (ft is PaymentFragment) {
                    w.supportFragmentManager.Q()
                }
                if (ft is CompleteProcessFragment) {
                    DiagnosticsLogger.setCustomKey("errorCode", null)
                    DiagnosticsLogger.setCustomKey("errorDesc", "Too many scan")
                    DiagnosticsLogger.recordException(Exception("nfp_scan"))
                    val t = MultiTypeHolder.getInstance()
                    val currentTime = System.currentTimeMillis()
                    // A missing timestamp is treated as 0, so the elapsed time is large and the
                    // wait falls to 200. This branch never stores a new time.
                    if (t.data == null) {
                        t.data = 0L
                    }
                    val elapsed = currentTime - (t.data as Long)
                    // Scans are throttled to one per 3000 ms from the stored time. For example,
                    // elapsed 1200 gives remaining 1800 and a wait of 2000. An elapsed time over
                    // 3000 gives only the 200 ms margin.
                    val remaining = if (elapsed > 3000) 0L else 3000 - elapsed
                    val waitTime = remaining + 200
                    val finalWaitTime = waitTime
                    val fz = w.outstandingDialog
                    if (fz != null) {
                        var msg = "Too many scan attempts. Please wait for 3 seconds to scan again (" + finalWaitTime + ")"
                        fz.fragment.showProgress(msg, true, waitTime)
                    }
                }
            }
            2 -> {
                (target as ReceiverMenuBase).onReceived()
            }
            3 -> {
                val r = target as c_2
                // Broadcasts addressed to another package are only logged. Throws if the intent is
                // null.
                if (!context.packageName.equals(intent!!.getStringExtra("package.name"))) {
                    r.a.log("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s", intent.getStringExtra("package.name"))
                } else {
                    r.a.log("List of extras in received intent:")
                    var extras = intent.extras!!.keySet().iterator()
                    while (extras.hasNext()) {
                        val key = extras.next()
                        r.a.log("Key: %s; value: %s", key, intent.extras!!.get(key))
                    }
                    val logger = r.a
                    logger.log("List of extras in received intent needed by fromUpdateIntent:")
                    logger.log("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0))
                    logger.log("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0))
                    // Missing extras default to 0, so a partial intent still builds a state.
                    val installStatus = intent.getIntExtra("install.status", 0)
                    val bytesDownloaded = intent.getLongExtra("bytes.downloaded", 0L)
                    val totalBytesToDownload = intent.getLongExtra("total.bytes.to.download", 0L)
                    val errorCode = intent.getIntExtra("error.code", 0)
                    val packageName = intent.getStringExtra("package.name")
                    val state = zza(installStatus, bytesDownloaded, totalBytesToDownload, errorCode, packageName)
                    logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", state)
                    synchronized(r) {
                        // Iterates a copy of r.d taken under the lock on r, so a handler that
                        // changes r.d during onInstallStateUpdated does not disturb this loop.
                        var listeners = HashSet(r.d).iterator()
                        while (listeners.hasNext()) {
                            val l = listeners.next() as InstallStateHandler
                            l.onInstallStateUpdated(state)
                        }
                    }
                }
            }
            4 -> { // HomePrepaidFragment
                val action = intent?.action
                val fh = DiagnosticsLogger.flushPending
                if (intent?.action == "ACTION_PUSH_NOTIFICATION_EVENT") {
                    // Any pending PAR is cleared first. It is set again below only when the home
                    // list is not yet loaded or is empty, so the promotion can be shown later.
                    UserSessionManager.instance?.preferences?.setNpcAtuPromotionPendingPar("")
                    val up = UserSessionManager.instance?.preferences
                    if (up != null) {
                        val w = target as HomePrepaidFragment
                        if (!up.sharedPreferences.getBoolean("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_IGNORED_TXN_DECLINED", false)) {
                            var notifType = intent!!.getStringExtra("EXTRA_NOTIFICATION_TYPE") ?: ""
                            var notifEvent = intent.getStringExtra("EXTRA_NOTIFICATION_EVENT") ?: ""
                            var notifPar = intent.getStringExtra("EXTRA_NOTIFICATION_PAR") ?: ""
                            // Only an ATU notification with event "20300" and a non-empty PAR is
                            // acted on.
                            if (notifType.equals("ATU") && notifEvent.equals("20300") && notifPar.length > 0) {
                                if (w.viewModel.npcHomeList.value != null && w.viewModel.npcHomeList.value?.isEmpty() != true) {
                                    w.viewModel.npcHomeList.value?.let { npcList ->
                                        run {
                                            // Every list entry whose par matches shows its own
                                            // dialog.
                                            for (npcHomeResponse in npcList) {
                                                if (npcHomeResponse.par == notifPar) {
                                                    val desc = w.getString(R.string.prepaid_atu_promotion_next_step_message)
                                                    PrepaidAtuPromotionDialog().apply {
                                                        val bundle = Bundle()
                                                        bundle.putString(".args.ARG_DESCRIPTION", desc)
                                                        arguments = bundle
                                                        presenter = SchemaMigrationHandler(9, w, npcHomeResponse, false)
                                                        show(w.parentFragmentManager, PrepaidAtuPromotionDialog::class.java.simpleName)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    UserSessionManager.instance?.preferences?.setNpcAtuPromotionPendingPar(notifPar)
                                }
                            }
                        }
                    }
                }
            }
            5 -> {
                handleConnectivityChange(context, intent)
            }
            6 -> { // CompleteProcessFragment
                val action = intent!!.action
                val w = target as CompleteProcessFragment
                val fh = DiagnosticsLogger.flushPending
                if (action == "android.nfc.action.ADAPTER_STATE_CHANGED") {
                    // Uses the NfcAdapter states 1 = off, 2 = turning on, 3 = on, 4 = turning off.
                    // A missing extra counts as off, and state 4 is ignored.
                    val state = intent.getIntExtra("android.nfc.extra.ADAPTER_STATE", 1)
                    when (state) {
                        1 -> {
                            w.showProgress("Please enable NFC Feature", false, 0L)
                            w.postHideProgress()
                            val dialog = w.nfcScanDialog
                            if (dialog != null && dialog.isDialogShowing == true && !w.isActivityResumed()) {
                                w.nfcScanDialog?.dismissWhenSafe()
                            }
                        }
                        2 -> {
                        }
                        3 -> {
                            (w.binding as MessageMetrics).binding_cp_fl_progress_bar.setVisibility(8)
                            var wasChecking = false
                            // While the activity is paused, any open system dialog is closed, and
                            // the pending nfcCheckOnResume flag is read and cleared so it is used
                            // once here.
                            if (!w.isActivityResumed()) {
                                val activity = w.activity
                                val baseActivity = if (activity is BaseDialogActivity) activity else null
                                if (baseActivity != null) {
                                    val systemDialog: Dialog? = baseActivity.systemDialog
                                    if (systemDialog != null && systemDialog.isShowing) {
                                        systemDialog.dismiss()
                                    }
                                }
                                wasChecking = w.nfcCheckOnResume
                                w.nfcCheckOnResume = false
                            }
                            w.showResultView(wasChecking)
                        }
                    }
                }
            }
            7 -> { // HomeFragment
                val action = intent?.action
                val fh = DiagnosticsLogger.flushPending
                if (intent?.action == "ACTION_PUSH_NOTIFICATION_RECEIVED") {
                    val s = UserSessionManager.instance
                    // Ignored without a signed-in session. The notification fetch needs a
                    // controller with a prepaid holder, while the coroutine is launched either
                    // way. Throws if service is null.
                    if (s != null && s.hasAccessToken()) {
                        val main = (target as HomeFragment).controller
                        var hq: PrepaidApiHolder? = null
                        if (main != null) {
                            hq = main.prepaid as PrepaidApiHolder?
                        }
                        if (hq != null) {
                            val client = ApiClient.instance
                            if (client != null) {
                                client.request((hq.service as NotificationApi?)!!.lastNotification(), MultiCallback(hq, 6))
                            }
                        }
                        CoroutineScopes.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.main), null, null, ChildPromptSuspend((target as HomeFragment), null), 3)
                    }
                }
            }
            else -> { // OtpVerificationFragment
                val action = intent?.action
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(action)) {
                    val extras = intent?.extras
                    if (extras != null) {
                        val sdkInt = Build.VERSION.SDK_INT
                        // From API 33 the extras are read through the typed compat helpers. Older
                        // versions use the untyped getParcelable.
                        val status = (if (sdkInt >= 33) ParcelableCompat.getStatus(extras)
                            else extras.getParcelable<Parcelable>("com.google.android.gms.auth.api.phone.EXTRA_STATUS")) as Status?
                        var statusCode: Int? = null
                        if (status != null) {
                            statusCode = status.statusCode
                        }
                        // Status code 0 is success and 15 is timeout. A missing status is treated
                        // as failure.
                        if (statusCode == null || statusCode != 0) {
                            if (statusCode != null && statusCode == 15) {
                                val fh = DiagnosticsLogger.flushPending
                            }
                        } else {
                            val consentIntent = (if (sdkInt >= 33) ParcelableCompat.getConsentIntent(extras)
                                else extras.getParcelable<Parcelable>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT")) as Intent?
                            try {
                                (target as OtpVerificationFragment).consentLauncher.a(consentIntent)
                            } catch (e: Exception) {
                                val fh = DiagnosticsLogger.flushPending
                            }
                        }
                    }
                }
            }
        }
    }
}
