package scanner

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.ExecutorService

/**
 * What a screen's DisposableEffect hands back (ActionDispatcher kind 5): kind 0 shuts down the
 * camera analysis executor when the camera screen leaves the composition.
 */
class DisposeHandle(@JvmField val target: Any, @JvmField val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        (target as ExecutorService).shutdown()
    }
}
