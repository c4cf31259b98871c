/*
 * Runs one of three unrelated jobs chosen by operationType, reinterpreting the five untyped
 * constructor values as that job's arguments. Kinds 1 and 2 hand them straight to
 * protection-library calls. Any other kind treats them as a style, a style input, a string, a
 * Density and a font resolver, and measures the text inside a mutable snapshot.
 */
package app.camera

import B.G_2
import B.d0_2
import D1.F_2
import android.content.Context
import android.os.Trace
import androidx.camera.core.impl.L_2
import androidx.camera.core.impl.O_2
import androidx.camera.core.impl.Y_2
import androidx.camera.core.impl.c0_2
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import app.cardscan.CardTextAnalyzer
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.caldefen.android.bv
import com.caldefen.android.ca
import com.caldefen.android.cf_2
import com.caldefen.android.eu
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler
import com.caldefen.android.internal.vguard.webservice.VTrackWebService
import com.caldefen.android.vguard.VGException
import java.util.concurrent.ExecutorService
import o5.u_2

/**
 * Kinds split off AnalysisTask (moved verbatim, per LEAD 06:52): protection-library upload/status
 * callbacks (1, 2) and Compose background text measurement (else); nothing constructs them. Not
 * compiled (excluded-sources.txt), kept as text.
 */
internal class AnalysisTaskUnusedKinds(
    val cameraOptions: Any?,
    val cameraFragment: Any?,
    val provider2: Any?,
    val newEdgeDetectionProducer: Any?,
    val newBitmapProducer: Any?,
    val operationType: Int
) {
    fun run() {
        when (operationType) {
            // The constructor values go positionally: cameraOptions becomes the service,
            // cameraFragment the list, provider2 the eu value, newEdgeDetectionProducer the
            // Context and newBitmapProducer the handler.
            1 -> VTrackWebService.e(
                cameraOptions as VTrackWebService,
                cameraFragment as List<*>,
                provider2 as eu,
                newEdgeDetectionProducer as Context,
                newBitmapProducer as VTrackResponseHandler
            )
            2 -> {
                val status = newEdgeDetectionProducer as bv
                @Suppress("UNCHECKED_CAST")
                val errors = newBitmapProducer as Array<VGException>
                cf_2.a(cameraOptions as cf_2, cameraFragment as String, provider2 as ca, status, errors)
            }
            else -> {
                val baseStyle = cameraOptions as D1.O_2
                val styleInput = cameraFragment as P1.m_2
                val text = provider2 as String
                val density = newEdgeDetectionProducer as androidx.compose.ui.unit.Density
                val fontResolver = newBitmapProducer as H1.d_2
                // endSection sits in the outer finally, so the trace section closes even when the
                // snapshot or the measurement throws.
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    val current = R0.n_2.k()
                    // Only a current value of type R0.c_2 whose D call returns non-null yields a
                    // snapshot. Anything else throws IllegalStateException before any measuring.
                    val snapshot = (current as? R0.c_2)?.D(null, null)
                        ?: throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot")
                    try {
                        // The value returned by j() is kept so the finally can hand it back to
                        // R0.g_2.q whether or not measurement succeeds.
                        val previous = snapshot.j()
                        try {
                            val resolvedStyle = F_2.h(baseStyle, styleInput)
                            val empty = Ai.u_2.a
                            // The same Ai.u_2.a value fills both list arguments.
                            L1.d_2(text, resolvedStyle, empty, empty, fontResolver, density).j()
                        } finally {
                            R0.g_2.q(previous)
                        }
                    } catch (e: Throwable) {
                        snapshot.c()
                        throw e
                    }
                    snapshot.w().e()
                    snapshot.c()
                } finally {
                    Trace.endSection()
                }
            }
        }
    }
}
