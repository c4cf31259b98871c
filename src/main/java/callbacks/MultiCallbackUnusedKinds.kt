package callbacks

import transport.ValueAccessor
import android.util.Log
import clock.TimeSource
import common.CrashSettings
import common.SettingsParser
import defaults.DefaultSettingsParser
import headers.SignedHeader
import org.json.JSONObject
import routing.CallSettings
import routing.RouteSelection
import routing.RouteSelector
import settingsv3.SettingsV3Parser
import tasks.TaskRunnable
import transport.ChannelManager
import transport.ClientConnection
import transport.ConnectionUtils
import transport.RouteArgs
import transport.ValueHolder
import transport.ValueHolders
import java.util.Collections

/**
 * Parts split off MultiCallback (callbacks): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal object MultiCallbackUnusedKinds {

    fun resolveRoute(u: RouteArgs): ClientConnection? {
        val holder = target as ChannelManager
        val router: RouteSelector? = holder.routeSelector
        // After shutdown no new route is chosen; callers get the pending transport instead.
        if (holder.isShutdown.get()) {
            return holder.pendingTransport
        }
        // With no selector yet, task 9 is queued and the call falls back to the pending transport
        // rather than blocking.
        if (router == null) {
            holder.executor.execute(TaskRunnable(this, 9))
            return holder.pendingTransport
        }
        val i: RouteSelection? = router.select(u)
        val a1: CallSettings = u.callSettings
        // Comparing with TRUE treats a null waitUntilReady as false.
        val x: ClientConnection? = ConnectionUtils.fromSelection(i, java.lang.Boolean.TRUE == a1.waitUntilReady)
        if (x != null) {
            return x
        }
        return holder.pendingTransport
    }

    /**
     * A header with no critical parameters is accepted. Otherwise every listed parameter must be
     * "b64" or a member of target; one unknown name rejects it. For example, {"b64"} passes, and
     * {"b64", "exp"} fails unless target contains "exp".
     */
    fun isAcceptedFormat(b: SignedHeader): Boolean {
        val f: Set<*>? = b.criticalParams
        if (f == null) return true
        for (format in f as Set<String>) {
            if (Collections.singleton("b64").contains(format) || Collections.unmodifiableSet(target as Set<String>).contains(format)) continue
            return false
        }
        return true
    }

    override fun getValue(): Any? {
        return ValueHolders.get(target as ValueHolder?)
    }

    fun parseSettings(obj: JSONObject): CrashSettings {
        // getInt throws JSONException when settings_version is absent or not a number.
        val useDefault: Int = obj.getInt("settings_version")
        var t: SettingsParser
        // Only version 3 has its own parser. Every other version logs and falls back to the
        // default parser instead of failing.
        if (useDefault != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + useDefault + ". Using default settings values.",
                null
            )
            t = DefaultSettingsParser(8)
        } else {
            t = SettingsV3Parser(8)
        }
        return t.parse(target as TimeSource?, obj)
    }

    override fun setValue(value: Any?) {
        ValueHolders.set(target as ValueHolder?, value)
    }

    /**
     * Used for critical-header checks: with an empty set as target, isAcceptedFormat accepts only
     * "b64".
     */
    constructor() {
        kind = 24
        target = Collections.EMPTY_SET
    }
}
