package com.renretia.unified.nets.utils

import com.renretia.unified.nets.utils.VGuardService as VGuardManager
import android.os.Parcelable
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ThreatScanCoroutine(
    private val threats: Ref.ObjectRef<ArrayList<Parcelable>?>,
    private val guardService: VGuardManager
) {
    suspend fun run() {
        val issues = LinkedHashMap<String, String>()
        // The list must be non-null, and every item must be a BasicThreatInfo, or this throws.
        for (item in threats.element!!) {
            val threat = item as BasicThreatInfo
            threat.toString()
            DiagnosticsLogger.log("VGuardService", threat.threatClass + ":" + threat.threatName)

            // The map is keyed by threat class, so a later threat of the same class replaces the
            // earlier name, unless the earlier name is in the class's code group, and keeps the
            // class's first position.
            val earlier = issues[threat.threatClass]
            val group = guardService.codeGroups?.get(threat.threatClass)
            if (earlier == null || group == null || !group.contains(earlier)) {
                issues[threat.threatClass] = threat.threatName
            }
        }

        // The first reported threat that is configured to block the app decides the result
        val flag = Ref.BooleanRef()
        val message = Ref.ObjectRef<String>()
        message.element = ""
        for (x in issues) {
            // A class with a code group blocks when the group holds "all" or that threat name,
            // giving "class - name". A class without a group blocks only for key "-1", giving the
            // name alone.
            val set = guardService.codeGroups?.get(x.key)
            if (set != null) {
                if (!set.contains("all") && !set.contains(x.value)) {
                    continue
                }
                message.element = x.key + " - " + x.value
                flag.element = true
            } else {
                if (x.key != "-1") {
                    continue
                }
                message.element = x.value
                flag.element = true
            }
            break
        }

        // A non-fatal report is recorded only when a threat blocks.
        if (flag.element) {
            DiagnosticsLogger.setCustomKey("errorCode", "-99999")
            DiagnosticsLogger.setCustomKey("errorDesc", "threat found")
            DiagnosticsLogger.setCustomKey("id1", "scan_complete")
            val e = Exception("VGuardService")
            DiagnosticsLogger.recordException(e)
        }

        // The result is always delivered, even when nothing blocks (false and "").
        withContext(Dispatchers.Main) {
            val flagUpdateCoroutine = FlagUpdateCoroutine(guardService, flag, message)
            flagUpdateCoroutine.run()
        }
    }
}
