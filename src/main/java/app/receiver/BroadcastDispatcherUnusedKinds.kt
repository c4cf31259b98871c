/*
 * Receives broadcasts whose handling is picked by kind, with target holding the object each kind
 * reads or updates. Kinds 0 and 5 follow network connectivity, kind 3 passes install states to
 * registered handlers, kind 1 throttles repeated scans on the main activity, and the default kind
 * forwards an SMS user-consent intent to the OTP screen. registerConnectivityReceiver is the
 * registration step for kind 0, which unregisters itself after one eligible pass. A target of the
 * wrong type throws ClassCastException.
 */
package app.receiver

import app.base.ReceiverMenuBase
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Build
import android.os.Parcelable
import android.util.Log
import app.base.fragment.AuthPresenter
import app.binding.MessageMetrics
import app.compat.ParcelableCompat
import app.compat2.MultiTypeHolder
import app.connectivity.ConnectivityMonitor
import app.main.InstallStateHandler
import app.otp.OtpVerificationFragment
import app.shared.MessagingHolder
import com.google.android.gms.common.api.Status
import com.google.android.play.core.appupdate.c_2
import com.google.android.play.core.install.zza
import com.google.firebase.messaging.FirebaseMessaging
import com.renretia.unified.nets.modules.main.view.MainActivity
import java.util.HashSet
import java.util.Objects
import payment2.PaymentFragment
import app.concurrent.CoroutineDispatchers
import app.concurrent.CoroutineScopes
import app.home3.ChildPromptSuspend
import android.content.Context
import android.content.Intent

/**
 * Parts of the merged BroadcastDispatcher split off it (per LEAD 06:52): library internals (Glide
 * connectivity monitor, the appcompat night-mode receiver base (kind 2, ReceiverMenuBase), Firebase messaging connectivity sync, Play core install-state listener
 * registry) and app kinds nothing constructs (1 MainActivity scan throttle, else = the SMS consent
 * receiver that OtpVerificationFragment now declares inline). Kept verbatim, not compiled.
 */
internal class BroadcastDispatcherUnusedKinds(val kind: Int, var target: Any?) : BroadcastReceiver() {

    /**
     * The state from before this broadcast is kept in p and compared with a fresh reading, so only
     * real changes go further. A drop to disconnected just updates isConnected; only a change to
     * connected resumes the presenter.
     */
    private fun handleConnectivityChange(context: Context, intent: Intent?) {
        val m = target as ConnectivityMonitor
        val p = m.isConnected
        m.isConnected = ConnectivityMonitor.isConnectedNow(context)
        if (p != (target as ConnectivityMonitor).isConnected) {
            // The isLoggable check keeps the message from being built when debug logging is off
            // for the tag.
            if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + (target as ConnectivityMonitor).isConnected)
            }
            val m = target as ConnectivityMonitor
            val l = m.listener
            if (m.isConnected) {
                // The resume runs while holding the listener's lock, so it is serialised with
                // other code locking the same object.
                synchronized(l.lock as com.bumptech.glide.i_2) {
                    (l.presenter as AuthPresenter).resume()
                }
            }
        }
    }

    /**
     * Registers this receiver at run time for the connectivity action on the context held by the
     * messaging object; kind 0 in onReceive undoes the registration.
     */
    fun registerConnectivityReceiver() {
        val isDebug = (Log.isLoggable("FirebaseMessaging", Log.DEBUG)
            || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", Log.DEBUG)))
        if (isDebug) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (((target as MessagingHolder).messaging as FirebaseMessaging).b.registerReceiver(this@BroadcastDispatcherUnusedKinds, filter))
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            2 -> {
                (target as ReceiverMenuBase).onReceived()
            }
            0 -> {
                // Only an eligible holder triggers work. A sync is started with no delay, the
                // receiver unregisters itself and target is set to null, so any later delivery
                // finds null and does nothing.
                val holder = target as MessagingHolder?
                if (holder != null && holder.isEligible()) {
                    val isDebug = (Log.isLoggable("FirebaseMessaging", Log.DEBUG)
                        || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", Log.DEBUG)))
                    if (isDebug) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    val mh = target as MessagingHolder
                    FirebaseMessaging.b(mh, 0L)
                    ((target as MessagingHolder).messaging as FirebaseMessaging).b.unregisterReceiver(this@BroadcastDispatcherUnusedKinds)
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
                // For a scan on the completion screen, a non-fatal exception is recorded with the
                // error keys, and a wait message is shown only when a dialog is outstanding.
                if (ft is CompleteProcessFragment) {
                    DiagnosticsLogger.setCustomKey("errorCode", null)
                    DiagnosticsLogger.setCustomKey("errorDesc", "Too many scan")
                    DiagnosticsLogger.recordException(Exception("nfp_scan"))
                    val t = MultiTypeHolder.getInstance()
                    val currentTime = System.currentTimeMillis()
                    // t.data holds a timestamp in milliseconds, starting at 0 on first use.
                    if (t.data == null) {
                        t.data = 0L
                    }
                    val elapsed = currentTime - (t.data as Long)
                    // The wait is whatever is left of a 3000 ms window, plus 200 ms. A last stamp
                    // of 10,000 and a current time of 11,000 give elapsed 1000, remaining 2000 and
                    // a wait of 2200. With the stamp still at 0, elapsed is large, so the wait is
                    // 200.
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
            3 -> {
                val r = target as c_2
                // A broadcast carrying another package's name is only logged; no listener hears of
                // it.
                if (!context.packageName.equals(intent!!.getStringExtra("package.name"))) {
                    r.a.log("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s", intent.getStringExtra("package.name"))
                } else {
                    r.a.log("List of extras in received intent:")
                    // extras!! throws if the broadcast has no extras; the values listed here are
                    // for logging only.
                    var extras = intent.extras!!.keySet().iterator()
                    while (extras.hasNext()) {
                        val key = extras.next()
                        r.a.log("Key: %s; value: %s", key, intent.extras!!.get(key))
                    }
                    val logger = r.a
                    logger.log("List of extras in received intent needed by fromUpdateIntent:")
                    logger.log("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0))
                    logger.log("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0))
                    // Missing extras default to 0, and the install state is built from these five
                    // values.
                    val installStatus = intent.getIntExtra("install.status", 0)
                    val bytesDownloaded = intent.getLongExtra("bytes.downloaded", 0L)
                    val totalBytesToDownload = intent.getLongExtra("total.bytes.to.download", 0L)
                    val errorCode = intent.getIntExtra("error.code", 0)
                    val packageName = intent.getStringExtra("package.name")
                    val state = zza(installStatus, bytesDownloaded, totalBytesToDownload, errorCode, packageName)
                    logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", state)
                    synchronized(r) {
                        // Listeners are iterated over a copy taken under the registry's lock, so a
                        // handler that adds or removes listeners during its callback does not
                        // disturb the loop. Each element must be an InstallStateHandler.
                        var listeners = HashSet(r.d).iterator()
                        while (listeners.hasNext()) {
                            val l = listeners.next() as InstallStateHandler
                            l.onInstallStateUpdated(state)
                        }
                    }
                }
            }
            5 -> {
                handleConnectivityChange(context, intent)
            }
            else -> { // OtpVerificationFragment
                val action = intent?.action
                // Only the SMS_RETRIEVED action is handled; other actions, and intents without
                // extras, are ignored.
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(action)) {
                    val extras = intent?.extras
                    if (extras != null) {
                        val sdkInt = Build.VERSION.SDK_INT
                        // From API 33 the compat helper reads the extra, since the untyped
                        // getParcelable is deprecated there.
                        val status = (if (sdkInt >= 33) ParcelableCompat.getStatus(extras)
                            else extras.getParcelable<Parcelable>("com.google.android.gms.auth.api.phone.EXTRA_STATUS")) as Status?
                        var statusCode: Int? = null
                        if (status != null) {
                            statusCode = status.statusCode
                        }
                        // A missing status counts as failure; only status code 0,
                        // CommonStatusCodes.SUCCESS, leads on to the consent intent.
                        if (statusCode == null || statusCode != 0) {
                            if (statusCode != null && statusCode == 15) {
                                val fh = DiagnosticsLogger.flushPending
                            }
                        } else {
                            // Launching the consent intent is wrapped so that an exception from
                            // the launcher does not escape onReceive.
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
