package com.renretia.unified.nets

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import api.client.cleanExpiredCache
import app.state2.LifecycleDispatcher
import com.google.firebase.FirebaseApp
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.pririmex.digital.Pririmex
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.quamera.bioauth.NetsBioSdk
import com.quamera.unified.data.auth.AuthManager
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.VGuardService
import guard.GuardCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The application object (the manifest's android:name). BaseApplication injects the singletons
 * and sets authManager; onCreate then starts the biometric SDK, the expired-cache cleanup, the
 * troubleshooting id and, when guardEnabled, the runtime protection (VGuardService). Protection
 * results arrive through onThreatResult / onVGuardReset / onVGuardReady and GuardCallback.onError:
 * a blocking result stops the app behind a dialog on the foreground activity.
 */
class MainApplication : BaseApplication(), GuardCallback {

    /** Set by BaseApplication.onCreate from the injected component. */
    lateinit var authManager: AuthManager

    /** The protection bridge; null until ServiceInitCoroutine has built it. */
    @JvmField
    var vGuardManager: VGuardService? = null

    /** The splash screen waits for the guard while this is set. */
    @JvmField
    var guardEnabled: Boolean = true

    /** BaseActivity asks the backend for maintenance on each foreground entry while set. */
    @JvmField
    var maintenanceCheckEnabled: Boolean = true

    /** BaseDialogActivity fetches the app version info on each foreground entry while set. */
    @JvmField
    var shouldCheckAppVersion: Boolean = true

    /** Lets WebLoadTask accept any configuration code, not just 99. */
    @JvmField
    var isTestMode: Boolean = false

    /** Network use allowed; CommonHelpers counts a connection as available only while set. */
    @JvmField
    var networkAllowed: Boolean = true

    /** The purse record read from the last card tap. */
    @JvmField
    var purseRecord: PurseRecord? = null

    /** Guards configFetchFailed; the flag is read with !!, so it starts as false. */
    @JvmField
    val configLock = Any()

    @JvmField
    var configFetchFailed: Boolean? = false

    /** Guards isNFCLogin; the flag is read with !!, so it starts as false. */
    @JvmField
    val nfcLoginLock = Any()

    @JvmField
    var isNFCLogin: Boolean? = false

    /** Set when a card was tapped several times in a row, cleared on a single tap. */
    @JvmField
    var multiTapFound: Boolean? = false

    /** The last blocking protection result; shown on every activity that comes to the front. */
    @JvmField
    var threatMessage: String? = null

    /** Tags of the activities now open (MainActivity, WelcomeActivity...). */
    @JvmField
    val openActivities = LinkedHashSet<String>()

    private var startedActivities = 0
    private var currentActivity: WeakReference<Activity>? = null
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** True while at least one activity is started. */
    val isForeground: Boolean
        get() = startedActivities > 0

    /** The label shown for the application. */
    val appLabel: String
        get() = applicationInfo.loadLabel(packageManager).toString()

    override fun onCreate() {
        // The injected singletons use Firebase, so it starts first (FirebaseInitProvider's job in a
        // merged manifest; returns the running instance when that already did it).
        FirebaseApp.initializeApp(this)
        // ML Kit's context likewise (MlKitInitProvider's job in a merged manifest).
        MlKitContext.initializeIfNeeded(this)
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityTracker())
        NetsBioSdk.init(this, "https://prepaid.example/uvmcapi/rest/")
        // The PDF exports' fonts and glyph lists come from the PDF library's assets.
        PDFBoxResourceLoader.init(this)
        // The feedback SDK's projects (the survey after a top-up, syncPririmexUser); nothing waits on its start.
        Pririmex.instance().initialize(null)
        // Process stop/start are handed on to the guard as pause/resume.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleDispatcher(this, 2))
        appScope.launch(Dispatchers.IO) { cleanExpiredCache() }
        // The guard starts once the troubleshooting id is stored (onTroubleshootingIdReady).
        Handler(Looper.getMainLooper()).post(TroubleshootingIdTask(this, 0))
    }

    fun onTroubleshootingIdReady() {
        if (guardEnabled && vGuardManager == null) {
            @Suppress("UNCHECKED_CAST")
            appScope.launch(block = ServiceInitCoroutine(this, this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /** The guard's engine is up: resume it and ask for the first scan. */
    fun onVGuardReady() {
        vGuardManager?.resumeAndScan(true)
    }

    /** The guard was torn down after its trusted storage was wiped: build it again. */
    fun onVGuardReset(code: String) {
        DiagnosticsLogger.setCustomKey("vguardReset", code)
        if (guardEnabled) {
            vGuardManager = VGuardService(this, this)
        }
    }

    /** A scan result: a blocking one stops the app behind a dialog. */
    fun onThreatResult(message: String, blocked: Boolean) {
        if (!blocked) {
            return
        }
        threatMessage = message
        currentActivity?.get()?.let { showThreat(it) }
    }

    /** The guard could not be set up or was torn down: the app can't run unprotected. */
    override fun onError(message: String?) {
        // The guard reports from its own worker thread: the dialog is shown from the main thread.
        Handler(Looper.getMainLooper()).post { onThreatResult("Locked (" + (message ?: "") + ")", true) }
    }

    fun setMultiTapFound(found: Boolean?) {
        multiTapFound = found
    }

    fun setFlag(found: Boolean?) = setMultiTapFound(found)

    fun addActivity(tag: String) {
        openActivities.add(tag)
    }

    fun removeActivity(tag: String) {
        openActivities.remove(tag)
    }

    fun registerActivity(tag: String) = addActivity(tag)

    fun unregisterActivity(tag: String) = removeActivity(tag)

    private fun showThreat(activity: Activity) {
        val message = threatMessage ?: return
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> activity.finishAffinity() }
            .show()
    }

    private inner class ActivityTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            startedActivities++
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
            showThreat(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            if (currentActivity?.get() === activity) {
                currentActivity = null
            }
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
