package app.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.layout.AdaptiveLayout.AdaptiveContent

/**
 * Compose content of [CameraFragment]. Type 0 wraps the screen in the adaptive layout;
 * any other type draws the camera screen with the fragment's analyzer.
 * (Source form of the compiled CameraContentCompiled.)
 */
@Composable
fun CameraContent(cameraFragment: CameraFragment, operationType: Int) {
    when (operationType) {
        0 -> {
            // The wrapped content is a CameraContent of type 1, so the adaptive layout
            // draws the camera branch.
            AdaptiveContent(false) {
                CameraContent(cameraFragment, 1)
            }
        }
        else -> {
            val analyzer = cameraFragment.analyzer
            // Remembered action, recreated only when the fragment instance changes.
            // Operation 0 pops this fragment off its parent fragment manager.
            val navToHistory = remember(cameraFragment) { DeferredAction(cameraFragment, 0) }
            CameraScreen(analyzer, navToHistory)
        }
    }
}
