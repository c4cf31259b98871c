/*
 * Builds the card scan screen against a Composer. It first checks whether the two arguments
 * changed. When the body runs, it keeps an executor, a camera provider future, an int state, two
 * density-derived values, a color and a padding across recompositions. It then passes an
 * ActionDispatcher of kind 5 to b_2.c and hands all the kept values to ConstrainedLayoutContent
 * inside a full-size layout. On the skip path it creates nothing; on both paths it ends by
 * attaching a FrameListener built from the same inputs.
 */
package app.camera

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import app.camera.support.ViewBindings
import app.cardscan.CardTextAnalyzer
import app.ui.dispatch.ActionDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Built once, when the class loads, from ScreenLambda kind 0, false and a fixed integer key.
 */
val screenLambda = P0.e_2(
    ScreenLambda(0),
    false,
    344623988,
)

/**
 * The extra parameters carry the Composer and the caller's bit flags, which are merged into the
 * change mask below.
 */
fun CameraScreen(
    analyzer: CardTextAnalyzer,
    onBackPressed: () -> Unit,
    m: Composer,
    i: Int,
) {
    val q = m as androidx.compose.runtime.q_2
    q.W(515498752)
    // Each argument adds one bit: analyzer gives 4 if q.h reports a change, else 2, and
    // onBackPressed gives 32 or 16. With i = 0 and neither argument changed, the mask is 2 or 16 =
    // 18.
    val finalMask = (if (q.h(analyzer)) 4 else 2) or i or (if (q.h(onBackPressed)) 32 else 16)
    // The second argument is false only when the bits under 0x13 equal 18. Mask 18 gives 18, so
    // false; mask 20 (analyzer changed) gives 16, so true.
    if (q.N(finalMask and 1, (finalMask and 0x13) != 18)) {
        val context = q.j(t1.P_2.b) as Context
        val lifecycleOwner = q.j(I2.a_2.a) as androidx.lifecycle.y_2
        val density = q.j(t1.r0_2.h) as P1.c_2
        // Each remembered value below uses the same pattern. A stored value is reused, and only
        // when q.K() returns the l_2.a marker is a new one created and passed to q.f0, so the
        // executor and the future are each made once at this position.
        var cameraExecutor: Any? = q.K()
        if (cameraExecutor === androidx.compose.runtime.l_2.a) {
            cameraExecutor = Executors.newSingleThreadExecutor()
            q.f0(cameraExecutor)
        }
        val cameraExecFinal = cameraExecutor as ExecutorService
        var providerFuture: Any? = q.K()
        if (providerFuture === androidx.compose.runtime.l_2.a) {
            providerFuture = ViewBindings.getProcessCameraProvider(context)
            q.f0(providerFuture)
        }
        val cameraProviderFuture = providerFuture as o5.u_2
        var indexState: Any? = q.K()
        if (indexState === androidx.compose.runtime.l_2.a) {
            indexState = androidx.compose.runtime.b_2.s(0)
            q.f0(indexState)
        }
        val indexStateFinal = indexState as MutableIntState
        var cornerRadius: Any? = q.K()
        if (cornerRadius === androidx.compose.runtime.l_2.a) {
            // Corner radius 12 and stroke width 2 go through density.P, while the padding below
            // stays a raw 32f.
            cornerRadius = density.P(12f)
            q.f0(cornerRadius)
        }
        val cornerRadiusPx = (cornerRadius as Number).toFloat()
        var strokeWidthVal: Any? = q.K()
        if (strokeWidthVal === androidx.compose.runtime.l_2.a) {
            strokeWidthVal = density.P(2f)
            q.f0(strokeWidthVal)
        }
        val strokeWidthPx = (strokeWidthVal as Number).toFloat()
        var bgColorVal: Any? = q.K()
        if (bgColorVal === androidx.compose.runtime.l_2.a) {
            // Base color at 70% alpha for the dimmed overlay
            val alpha = a1.t_2.b(0.7f, a1.t_2.b)
            bgColorVal = a1.t_2(alpha)
            q.f0(bgColorVal)
        }
        val bgColor = (bgColorVal as a1.t_2).a

        var overlayPadding: Any? = q.K()
        if (overlayPadding === androidx.compose.runtime.l_2.a) {
            val intVal = P1.f_2(32f)
            q.f0(intVal)
            overlayPadding = intVal
        }
        val overlayPaddingPx = (overlayPadding as P1.f_2).a
        val effectKey = Unit
        val keyChanged = q.h(cameraExecFinal)
        var setupCallback: Any? = q.K()
        // Rebuilt when q.h reports a different executor or nothing is stored yet, so the
        // dispatcher always holds the executor in use.
        if (keyChanged || setupCallback === androidx.compose.runtime.l_2.a) {
            setupCallback = ActionDispatcher(cameraExecFinal, 5)
            q.f0(setupCallback)
        }
        // The key is Unit, so it never changes between recompositions.
        androidx.compose.runtime.b_2.c(effectKey, setupCallback as (Any?) -> Any?, q)
        i0.c_2.a(
            androidx.compose.foundation.layout.c_2.c, null,
            P0.j_2.f(
                -877019306,
                ConstrainedLayoutContent(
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
                ),
                q,
            ),
            q, 3078,
        )
    } else {
        q.Q()
    }
    // This runs after both paths. When q.r() is non-null, its d field gets a FrameListener of kind
    // 0 holding the same analyzer, onBackPressed and flags i.
    val successfulEnd = q.r()
    if (successfulEnd != null) {
        successfulEnd.d = FrameListener(analyzer, onBackPressed, i, 0)
    }
}
