package app.camera

import androidx.compose.runtime.Composer

import androidx.compose.runtime.ComposerImpl
import app.layout.AdaptiveContent

/**
 * Compose content of [CameraFragment]. Type 0 wraps the screen in the adaptive layout;
 * any other type draws the camera screen with the fragment's analyzer.
 */
class CameraContent(val cameraFragment: CameraFragment, val operationType: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        when (operationType) {
            0 -> {
                // The body runs only when N returns true for these bits of changed; otherwise Q()
                // is called in its place and nothing is drawn.
                if ((changed and 3 != 2 || !composerImpl.skipping)) {
                    // The wrapped content is a CameraContent of type 1, so the adaptive layout
                    // draws the camera branch of this same class.
                    AdaptiveContent(false, androidx.compose.runtime.internal.rememberComposableLambda(-534483849, true, CameraContent(cameraFragment, 1)), composerImpl, 48)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            else -> {
                if ((changed and 3 != 2 || !composerImpl.skipping)) {
                    val cameraFragment = cameraFragment
                    val analyzer = cameraFragment.analyzer
                    val fragmentChanged = composerImpl.changed(cameraFragment)
                    // Remembered action, recreated only when the fragment instance changes
                    var navToHistory = composerImpl.rememberedValue()
                    // The action is rebuilt on the first composition, when the slot holds androidx.compose.runtime.Composer.Empty,
                    // and whenever a different fragment instance arrives.
                    if (fragmentChanged || navToHistory === androidx.compose.runtime.Composer.Empty) {
                        // Operation 0 calls parentFragmentManager.Q() on this fragment.
                        navToHistory = DeferredAction(cameraFragment, 0)
                        composerImpl.updateRememberedValue(navToHistory)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CameraScreen(
                        analyzer,
                        navToHistory as () -> Any?,
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
    }
}
