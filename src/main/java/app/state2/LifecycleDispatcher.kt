package app.state2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.utils.AppFlags

/**
 * The target must be the MainApplication (kinds 0 and 1, library code nothing constructs, are in
 * LifecycleDispatcherUnusedParts.kt); a mismatched target fails its cast on the first handled event.
 */
class LifecycleDispatcher(val target: Any, val kind: Int) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            else -> {
                // Forwards stop/start events to V-Guard as pause/resume
                val application = target as MainApplication
                // ON_STOP maps to pause and ON_START to resume; both do nothing when the manager
                // or its vGuard is null, and other events change nothing.
                when (event) {
                    Lifecycle.Event.ON_STOP -> {
                        val manager = application.vGuardManager
                        if (manager != null) {
                            AppFlags.loggingEnabled
                            manager.vGuard?.onPause(manager.lifecycleHook)
                        }
                    }
                    Lifecycle.Event.ON_START -> {
                        val manager = application.vGuardManager
                        if (manager != null) {
                            AppFlags.loggingEnabled
                            manager.vGuard?.onResume(manager.lifecycleHook, manager.context)
                        }
                    }
                    else -> {
                        event.toString()
                        AppFlags.loggingEnabled
                    }
                }
            }
        }
    }
}
