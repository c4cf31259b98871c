/*
 * Passes a finished threat scan to the application. run reads the flag and message refs that
 * ThreatScanCoroutine filled and calls MainApplication.onThreatResult. That cast throws if appHost
 * is not a MainApplication.
 */
package com.renretia.unified.nets.utils

import com.renretia.unified.nets.utils.VGuardService as VGuardManager
import com.renretia.unified.nets.MainApplication
import kotlin.jvm.internal.Ref

class FlagUpdateCoroutine(
    private val guardService: VGuardManager,
    private val flag: Ref.BooleanRef,
    private val message: Ref.ObjectRef<String>
) {
    fun run() {
        (guardService.appHost as MainApplication).onThreatResult(message.element, flag.element)
    }
}
