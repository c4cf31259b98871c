package app.camera

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.cardscan.CardTextAnalyzer
import app.ui.dispatch.ActionDispatcher
import java.util.concurrent.Executors

/**
 * The card scan screen: camera preview with the card frame overlay (source form of the compiled
 * CameraScreenCompiled). [onBackPressed] closes the screen.
 */
@Composable
fun CameraScreen(
    analyzer: CardTextAnalyzer,
    onBackPressed: () -> Any?,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val density = LocalDensity.current
    // Each remember creates its value on the first composition and reuses it later. The screen
    // keeps one single-thread executor and one provider future.
    val cameraExecutor = remember { Executors.newSingleThreadExecutor() }
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    // Height of the title above the card frame, measured once it is laid out.
    val titleHeight = remember { mutableIntStateOf(0) }
    // Converted through density only once, so later density changes do not recompute these
    // pixel values.
    val cornerRadiusPx = remember { with(density) { 12.dp.toPx() } }
    val strokeWidthPx = remember { with(density) { 2.dp.toPx() } }
    // Black at 70% alpha for the dimmed overlay
    val overlayColor = remember { Color.Black.copy(alpha = 0.7f) }
    // Kept in dp, without density conversion, unlike the two values above.
    val overlayPadding = remember { 32.dp }
    // The executor is shut down when the screen leaves the composition (ActionDispatcher kind 5).
    DisposableEffect(Unit) {
        ActionDispatcher(cameraExecutor, 5).invoke(this) as DisposableEffectResult
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        ConstrainedLayoutContent(
            density,
            analyzer,
            cameraProviderFuture,
            cameraExecutor,
            lifecycleOwner,
            overlayPadding.value,
            onBackPressed,
            titleHeight,
            overlayColor,
            cornerRadiusPx,
            strokeWidthPx,
        )
    }
}
