package app.camera

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import app.camera.support.ViewBindings
import app.cardscan.CardTextAnalyzer
import app.ui.dispatch.ActionDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import androidx.compose.foundation.layout.fillMaxSize

val screenLambda = androidx.compose.runtime.internal.ComposableLambda(
    ScreenLambda(0),
    false,
    344623988,
)

fun CameraScreen(
    analyzer: CardTextAnalyzer,
    onBackPressed: () -> Unit,
    m: Composer,
    i: Int,
) {
    val q = m as androidx.compose.runtime.ComposerImpl
    q.startRestartGroup(515498752)
    // Bits 4 or 2 and 32 or 16 mark whether analyzer and onBackPressed changed since the last
    // composition.
    val finalMask = (if (q.changed(analyzer)) 4 else 2) or i or (if (q.changed(onBackPressed)) 32 else 16)
    // When nothing changed and skipping is allowed, the body is skipped through q.skipToGroupEnd().
    if (((finalMask and 0x13) != 18 || !q.skipping)) {
        val context = q.consume(androidx.compose.ui.platform.LocalContext) as Context
        val lifecycleOwner = q.consume(I2.a_2.a) as androidx.lifecycle.LifecycleOwner
        val density = q.consume(t1.r0_2.h) as androidx.compose.ui.unit.Density
        // Each q.rememberedValue()/q.f0 pair creates its value on the first composition and reuses it later. The
        // screen keeps one single-thread executor and one provider future.
        var cameraExecutor: Any? = q.rememberedValue()
        if (cameraExecutor === androidx.compose.runtime.Composer.Empty) {
            cameraExecutor = Executors.newSingleThreadExecutor()
            q.updateRememberedValue(cameraExecutor)
        }
        val cameraExecFinal = cameraExecutor as ExecutorService
        var providerFuture: Any? = q.rememberedValue()
        if (providerFuture === androidx.compose.runtime.Composer.Empty) {
            providerFuture = ViewBindings.getProcessCameraProvider(context)
            q.updateRememberedValue(providerFuture)
        }
        val cameraProviderFuture = providerFuture as o5.u_2
        var indexState: Any? = q.rememberedValue()
        if (indexState === androidx.compose.runtime.Composer.Empty) {
            indexState = androidx.compose.runtime.mutableIntStateOf(0)
            q.updateRememberedValue(indexState)
        }
        val indexStateFinal = indexState as MutableIntState
        var cornerRadius: Any? = q.rememberedValue()
        if (cornerRadius === androidx.compose.runtime.Composer.Empty) {
            // Converted through density only once, so later density changes do not recompute these
            // pixel values.
            cornerRadius = density.P(12f)
            q.updateRememberedValue(cornerRadius)
        }
        val cornerRadiusPx = (cornerRadius as Number).toFloat()
        var strokeWidthVal: Any? = q.rememberedValue()
        if (strokeWidthVal === androidx.compose.runtime.Composer.Empty) {
            strokeWidthVal = density.P(2f)
            q.updateRememberedValue(strokeWidthVal)
        }
        val strokeWidthPx = (strokeWidthVal as Number).toFloat()
        var bgColorVal: Any? = q.rememberedValue()
        if (bgColorVal === androidx.compose.runtime.Composer.Empty) {
            // Base color at 70% alpha for the dimmed overlay
            val alpha = a1.t_2.b(0.7f, a1.t_2.b)
            bgColorVal = a1.t_2(alpha)
            q.updateRememberedValue(bgColorVal)
        }
        val bgColor = (bgColorVal as a1.t_2).a

        var overlayPadding: Any? = q.rememberedValue()
        if (overlayPadding === androidx.compose.runtime.Composer.Empty) {
            // Stored as P1.f_2 without density conversion, unlike the two values above.
            val intVal = P1.f_2(32f)
            q.updateRememberedValue(intVal)
            overlayPadding = intVal
        }
        val overlayPaddingPx = (overlayPadding as P1.f_2).a
        val effectKey = Unit
        val keyChanged = q.changed(cameraExecFinal)
        var setupCallback: Any? = q.rememberedValue()
        // The setup callback is rebuilt only when the executor instance changes. The effect is
        // keyed on Unit.
        if (keyChanged || setupCallback === androidx.compose.runtime.Composer.Empty) {
            setupCallback = ActionDispatcher(cameraExecFinal, 5)
            q.updateRememberedValue(setupCallback)
        }
        androidx.compose.runtime.b_2.c(effectKey, setupCallback as (Any?) -> Any?, q)
        i0.c_2.a(
            androidx.compose.ui.Modifier.fillMaxSize(), null,
            androidx.compose.runtime.internal.rememberComposableLambda(-877019306, true, ConstrainedLayoutContent(
                    density,
                    analyzer,
                    cameraProviderFuture,
                    cameraExecFinal,
                    lifecycleOwner,
                    overlayPaddingPx,
                    onBackPressed,
                    indexStateFinal,
                    bgColor,
                    cornerRadiusPx,
                    strokeWidthPx,
                )),
            q, 3078,
        )
    } else {
        q.skipToGroupEnd()
    }
    val successfulEnd = q.endRestartGroup()
    if (successfulEnd != null) {
        // FrameListener gets the same analyzer, onBackPressed and i, so a later pass can run with
        // them.
        successfulEnd.d = FrameListener(analyzer, onBackPressed, i, 0)
    }
}
