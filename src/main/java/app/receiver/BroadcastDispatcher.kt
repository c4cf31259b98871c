/*
 * Routes broadcasts from a single receiver to one of three owner fragments. The integer kind picks
 * the branch, and target is cast to that owner's type. Kind 4 handles push notification events by
 * showing a prepaid promotion dialog for a matching list entry, or by storing the notification's
 * par. Kind 6 handles NFC adapter state changes by updating progress, dialogs and the result view.
 * Kind 7 requests the latest notification and refreshes a smart prompt child fragment. The
 * receiver holds only kind and target itself and reads and writes preferences through
 * UserSessionManager.
 */
package app.receiver

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import api.client.ApiClient
import api.client.NotificationApi
import app.api.prepaid.PrepaidApiHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.home3.HomeFragment
import app.pagelist.PromptRefreshCoroutine
import app.pagelist.SmartPromptFragment
import app.nfc.ui.CompleteProcessFragment
import app.notify.HomePrepaidFragment
import promotion.PrepaidAtuPromotionDialog
import app.storage.migration.SchemaMigrationHandler
import app.ui.BaseDialogActivity
import callbacks.MultiCallback
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.DiagnosticsLogger

// One receiver shared by several owners; `kind` selects how `target` handles the broadcast.
class BroadcastDispatcher(val kind: Int, var target: Any?) : BroadcastReceiver() {

    /** With kind 0 and a null target (the no-argument form), onReceive does nothing. */
    constructor() : this(0, null)

    /** Owner-first form (HomePrepaidFragment builds BroadcastDispatcher(this, 4)). */
    constructor(target: Any?, kind: Int) : this(kind, target)

    /**
     * Only kinds 4, 6 and 7 have branches, so any other kind, including the 0 of the no-argument
     * constructor, returns without effect. Each branch casts target to its owner's type, so a
     * target of another type throws ClassCastException.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            4 -> { // HomePrepaidFragment
                val action = intent?.action
                val fh = DiagnosticsLogger.flushPending
                // A null intent or any other action skips the branch, because the safe-call
                // comparison is then false.
                if (intent?.action == "ACTION_PUSH_NOTIFICATION_EVENT") {
                    // The pending par is cleared on every push event before any check, so it keeps
                    // a value only if the empty-list path below writes one back.
                    UserSessionManager.instance?.preferences?.setNpcAtuPromotionPendingPar("")
                    val prefs = UserSessionManager.instance?.preferences
                    if (prefs != null) {
                        val fragment = target as HomePrepaidFragment
                        // When the ignored flag is true, handling stops here and the pending par
                        // stays cleared.
                        if (!prefs.sharedPreferences.getBoolean("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_IGNORED_TXN_DECLINED", false)) {
                            // Missing extras become empty strings. The check below therefore needs
                            // type ATU, event 20300 and a non-empty par: a par of "" fails even
                            // when type and event match.
                            var notifType = intent!!.getStringExtra("EXTRA_NOTIFICATION_TYPE") ?: ""
                            var notifEvent = intent.getStringExtra("EXTRA_NOTIFICATION_EVENT") ?: ""
                            var notifPar = intent.getStringExtra("EXTRA_NOTIFICATION_PAR") ?: ""
                            if (notifType.equals("ATU") && notifEvent.equals("20300") && notifPar.length > 0) {
                                // Requires a loaded, non-empty list, while a null or empty list
                                // takes the else path.
                                if (fragment.viewModel.npcListLive.value != null && fragment.viewModel.npcListLive.value?.isEmpty() != true) {
                                    fragment.viewModel.npcListLive.value?.let { npcList ->
                                        run {
                                            for (npcHomeResponse in npcList) {
                                                // Every entry whose par equals the notification's
                                                // par shows its own dialog, so duplicate pars show
                                                // one dialog each. With no match, nothing is shown
                                                // and nothing is stored.
                                                if (npcHomeResponse.par == notifPar) {
                                                    val desc = fragment.getString(R.string.prepaid_atu_promotion_next_step_message)
                                                    PrepaidAtuPromotionDialog().apply {
                                                        val bundle = Bundle()
                                                        bundle.putString(".args.ARG_DESCRIPTION", desc)
                                                        arguments = bundle
                                                        presenter = SchemaMigrationHandler(9, fragment, npcHomeResponse, false)
                                                        show(fragment.parentFragmentManager, PrepaidAtuPromotionDialog::class.java.simpleName)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // With a null or empty list, the par is written back to
                                    // preferences instead of showing a dialog.
                                    UserSessionManager.instance?.preferences?.setNpcAtuPromotionPendingPar(notifPar)
                                }
                            }
                        }
                    }
                }
            }
            6 -> { // CompleteProcessFragment
                // This branch needs a non-null intent, and a null one throws here.
                val action = intent!!.action
                val fragment = target as CompleteProcessFragment
                val fh = DiagnosticsLogger.flushPending
                if (action == "android.nfc.action.ADAPTER_STATE_CHANGED") {
                    // In Android's NFC adapter states, 1 is off, 2 is turning on and 3 is on. A
                    // missing extra defaults to 1 and is handled as off, and state 4 (turning off)
                    // matches no branch.
                    val state = intent.getIntExtra("android.nfc.extra.ADAPTER_STATE", 1)
                    when (state) {
                        1 -> {
                            fragment.showProgress("Please enable NFC Feature", false, 0L)
                            fragment.postHideProgress()
                            val dialog = fragment.nfcScanDialog
                            // The scan dialog is dismissed only while it is showing and the
                            // activity is not resumed.
                            if (dialog != null && dialog.isDialogShowing() == true && !fragment.isActivityResumed()) {
                                fragment.nfcScanDialog?.dismissWhenSafe()
                            }
                        }
                        2 -> {
                        }
                        3 -> {
                            fragment.binding.loaderView.setVisibility(View.GONE)
                            var wasChecking = false
                            // The system dialog is dismissed and the resume flag consumed only
                            // when the activity is not resumed. Otherwise wasChecking stays false
                            // and nfcCheckOnResume keeps its value.
                            if (!fragment.isActivityResumed()) {
                                val activity = fragment.activity
                                val baseActivity = if (activity is BaseDialogActivity) activity else null
                                if (baseActivity != null) {
                                    val systemDialog: Dialog? = baseActivity.systemDialog
                                    if (systemDialog != null && systemDialog.isShowing) {
                                        systemDialog.dismiss()
                                    }
                                }
                                // Reading the flag before resetting it passes its earlier value to
                                // showResultView once and leaves false behind.
                                wasChecking = fragment.nfcCheckOnResume
                                fragment.nfcCheckOnResume = false
                            }
                            fragment.showResultView(wasChecking)
                        }
                    }
                }
            }
            7 -> { // HomeFragment
                val action = intent?.action
                val fh = DiagnosticsLogger.flushPending
                if (intent?.action == "ACTION_PUSH_NOTIFICATION_RECEIVED") {
                    val session = UserSessionManager.instance
                    // Without a session that holds an access token, neither the request nor the
                    // prompt refresh runs.
                    if (session != null && session.hasAccessToken()) {
                        val main = (target as HomeFragment).controller
                        var apiHolder: PrepaidApiHolder? = null
                        if (main != null) {
                            // A null controller leaves apiHolder null, which skips the request
                            // below.
                            apiHolder = main.apiHolder as PrepaidApiHolder?
                        }
                        if (apiHolder != null) {
                            val client = ApiClient.instance
                            if (client != null) {
                                // The service must be a non-null NotificationApi, or the !! throws
                                // NullPointerException. The response goes to a MultiCallback built
                                // around the holder.
                                client.request((apiHolder.service as NotificationApi?)!!.getLastNotification(), MultiCallback(apiHolder, 6))
                            }
                        }
                        (target as HomeFragment).let { home -> (home.childFragmentManager.findFragmentByTag(home.smartPromptTag) as? SmartPromptFragment)?.let { CoroutineScope(Dispatchers.Main).launch(block = PromptRefreshCoroutine(it, true)) } }
                    }
                }
            }
        }
    }
}
