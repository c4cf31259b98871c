/*
 * Reacts to V-Guard broadcasts by their action string. On scan complete it saves the
 * troubleshooting id, gathers the threat list (adding an entry when no vGuard instance exists),
 * and scans it on the IO dispatcher. On VOS ready it reads the firmware return code. Negative
 * codes are logged and kept as lastError. Code -5 wipes stored files and resets the guard, and two
 * other codes report a blocking threat. Any other code creates the vGuard instance if it is
 * missing and marks the service ready.
 */
package com.renretia.unified.nets.utils

import com.renretia.unified.nets.utils.VGuardService as VGuardManager
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Base64
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renretia.unified.nets.MainApplication
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo
import com.caldefen.android.vguard.ActivityLifecycleHook
import com.caldefen.android.vguard.VGuardBroadcastReceiver
import com.caldefen.android.vguard.VGuardFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class VGuardReceiver(@JvmField val guardService: VGuardManager) : VGuardBroadcastReceiver(null) {
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        intent.action

        AppFlags.debug

        if ("vkey.android.vguard.SCAN_COMPLETE" == intent.action) {
            // The id is saved only when it is non-null and non-empty.
            if (guardService.vGuard?.troubleshootingId != null && !guardService.vGuard?.troubleshootingId.equals(
                    "",
                    ignoreCase = true
                )
            ) {
                guardService.vGuard?.troubleshootingId
                guardService.vGuard?.isVosStarted

                (AppPreferences.getInstance(context).preferences).edit().putString("com.obvotix.nets.reader.prefs.PREF_VKEY_TROUBLESHOOTING_ID", guardService.vGuard?.troubleshootingId).apply()
            }

            val threats = Ref.ObjectRef<ArrayList<Parcelable>?>()
            // The result is null when the broadcast carries no result extra.
            threats.element = intent.getParcelableArrayListExtra<Parcelable>(
                "vkey.android.vguard.SCAN_COMPLETE_RESULT"
            )

            // With no vGuard instance, a made-up threat carrying lastError is appended, so the
            // scan path still runs and reports a result.
            if (guardService.vGuard == null) {
                if (threats.element == null) {
                    threats.element = ArrayList()
                }

                threats.element!!.add(
                    BasicThreatInfo(
                        "-1", "Locked (" + guardService.lastError + ")",
                        "Unable to load"
                    )
                )
            }

            // With vGuard present and no result extra, nothing is launched and onThreatResult is
            // not called. The scope is new on each broadcast and is not tied to any lifecycle.
            if (threats.element != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    val coroutine = ThreatScanCoroutine(threats, guardService)
                    coroutine.run()
                }
            }
        }

        if ("vkey.android.vguard.VOS_READY" == intent.action) {
            val firmwareCode =
                intent.getLongExtra("vkey.android.vguard.FIRMWARE_RETURN_CODE", 0)
            // For example, -1039 is logged and kept as lastError "-1039", and then reaches the
            // emulator branch below.
            if (firmwareCode < 0) {
                DiagnosticsLogger.setCustomKey("errorCode", firmwareCode.toString())
                DiagnosticsLogger.setCustomKey("errorDesc", null)
                DiagnosticsLogger.setCustomKey("id1", "vos_ready")

                val e = Exception("VGuardService")
                DiagnosticsLogger.recordException(e)
                guardService.lastError = firmwareCode.toString()
            }

            // Deletes four files from the app context's private storage, clears trusted storage
            // through the current vGuard, and then calls destroyGuard and onVGuardReset in that
            // order.
            if (firmwareCode == -5L) {
                guardService.context.deleteFile("TJP.vky")
                guardService.context.deleteFile("talk.vos")
                guardService.context.deleteFile("trust.vos")
                guardService.context.deleteFile("trust.key")
                guardService.vGuard?.clearVOSTrustedStorage()
                guardService.destroyGuard()

                (guardService.appHost as MainApplication).onVGuardReset(firmwareCode.toString())
            } else if (firmwareCode == -1039L) {
                (guardService.appHost as MainApplication).onThreatResult("Emulator Detected (-1039)", true)
            } else if (firmwareCode == -1021L) {
                (guardService.appHost as MainApplication).onThreatResult("Debugger Detected (-1021)", true)
            } else {
                // Negative codes other than the three above also reach this branch. With -7,
                // lastError is "-7" and no instance is created, but onVGuardReady still runs and
                // isReady becomes true.
                if (firmwareCode >= 0 && guardService.vGuard == null) {
                    guardService.vGuard = VGuardFactory.getInstance()
                    guardService.lifecycleHook = ActivityLifecycleHook(guardService.vGuard)

                    guardService.vGuard?.setThreatIntelligenceServerURL("https://threat-intel.example/")

                    DiagnosticsLogger.setEncodedKey(
                        "troubleshootingId",
                        guardService.vGuard!!.troubleshootingId
                    )

                    // Crash reports are tagged with the Base64 form of the troubleshooting id
                    val troubleshootingId = guardService.vGuard!!.troubleshootingId
                    // The Kotlin toByteArray call uses UTF-8, and NO_WRAP keeps the encoded id on
                    // one line.
                    FirebaseCrashlytics.getInstance().setUserId(
                        Base64.encodeToString(troubleshootingId.toByteArray(), Base64.NO_WRAP)
                    )
                }

                (guardService.appHost as MainApplication).onVGuardReady()
                // isReady is set only after onVGuardReady has returned.
                guardService.isReady = true
            }
        }

        if ("vkey.android.vguard.Finish" == intent.action) {
        }

        if ("vkey.android.vguard.status" == intent.action) {
        }
    }
}
