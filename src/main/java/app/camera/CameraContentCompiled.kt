/*
 * Supplies the Compose body of a CameraFragment as a (composer, changed) function, chosen by
 * operationType. Type 0 nests a CameraContent of type 1 inside AdaptiveContent, so the adaptive
 * layout ends up drawing the else branch. That branch passes the fragment's analyzer and a
 * DeferredAction(fragment, 0) to CameraScreen.
 */
package app.camera

import P0.j_2
import androidx.compose.runtime.l_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.q_2
import app.layout.AdaptiveContent

/**
 * Compose content of [CameraFragment]. Type 0 wraps the screen in the adaptive layout;
 * any other type draws the camera screen with the fragment's analyzer.
 */
class CameraContentCompiled(val cameraFragment: CameraFragment, val operationType: Int) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        val composerImpl = composer as q_2
        when (operationType) {
            0 -> {
                // Content is emitted only when N accepts the low bit of changed and whether
                // (changed and 3) differs from 2. Otherwise Q() is called and nothing is drawn.
                if (composerImpl.N(changed and 1, changed and 3 != 2)) {
                    AdaptiveContent(false, j_2.f(-534483849, CameraContent(cameraFragment, 1), composerImpl), composerImpl, 48)
                } else {
                    composerImpl.Q()
                }
            }
            else -> {
                if (composerImpl.N(changed and 1, changed and 3 != 2)) {
                    val cameraFragment = cameraFragment
                    val analyzer = cameraFragment.analyzer
                    val fragmentChanged = composerImpl.h(cameraFragment)
                    // Remembered action, recreated only when the fragment instance changes
                    var navToHistory = composerImpl.K()
                    // The DeferredAction is rebuilt when h reports the fragment as changed or when
                    // K() returns the l_2.a sentinel, and the new one is stored through f0.
                    // Otherwise the stored action is reused.
                    if (fragmentChanged || navToHistory === l_2.a) {
                        navToHistory = DeferredAction(cameraFragment, 0)
                        composerImpl.f0(navToHistory)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CameraScreen(
                        analyzer,
                        navToHistory as () -> Any?,
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.Q()
                }
            }
        }
    }
}
