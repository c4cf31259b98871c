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
 * Background tasks; [operationType] selects camera binding, tracking upload,
 * security callback or background text measurement.
 */
class AnalysisTask(
    val cameraOptions: Any?,
    val cameraFragment: Any?,
    val provider2: Any?,
    val newEdgeDetectionProducer: Any?,
    val newBitmapProducer: Any?,
    val operationType: Int
) : Runnable {
    override fun run() {
        when (operationType) {
            0 -> {
                val lifecycleOwner = cameraFragment as LifecycleOwner
                val cameraProvider = (cameraOptions as u_2).get() as Q.d_2
                val preview: d0_2 = A.g_2(2).c()
                preview.C((provider2 as PreviewView).surfaceProvider)
                val analysisBuilder = A.g_2(1)
                val option = L_2.b
                val config: Y_2 = analysisBuilder.b
                // The option is set on the builder's config before L_2 copies it into the analysis
                // config.
                config.z(option, 0)
                val analysisConfig = L_2(c0_2.c(config))
                O_2.e(analysisConfig)
                val imageAnalysis = G_2(analysisConfig)
                // Frames are delivered to the CardTextAnalyzer on the given executor.
                imageAnalysis.D(
                    newEdgeDetectionProducer as ExecutorService, newBitmapProducer as CardTextAnalyzer
                )
                val cameraSelector = B.p_2.c
                try {
                    // f() runs before c(), which binds the preview and the analysis for
                    // cameraSelector to lifecycleOwner.
                    cameraProvider.f()
                    cameraProvider.c(lifecycleOwner, cameraSelector, preview, imageAnalysis)
                } catch (e: Exception) {
                    val loggingEnabled = DiagnosticsLogger.enabled
                }
            }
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
                // The trace section is ended in the outer finally, so it is closed even when
                // measurement throws.
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    val current = R0.n_2.k()
                    // A new snapshot can be taken only from a mutable snapshot; a read-only
                    // current snapshot throws.
                    val snapshot = (current as? R0.c_2)?.D(null, null)
                        ?: throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot")
                    try {
                        // j() enters the new snapshot and returns the previous one, which is
                        // restored in the finally block whatever the outcome.
                        val previous = snapshot.j()
                        try {
                            val resolvedStyle = F_2.h(baseStyle, styleInput)
                            val empty = Ai.u_2.a
                            L1.d_2(text, resolvedStyle, empty, empty, fontResolver, density).j()
                        } finally {
                            R0.g_2.q(previous)
                        }
                    } catch (e: Throwable) {
                        // On failure the snapshot is disposed without being applied, and the error
                        // is rethrown.
                        snapshot.c()
                        throw e
                    }
                    // On success the result of w() receives e(), and only then is the snapshot
                    // disposed.
                    snapshot.w().e()
                    snapshot.c()
                } finally {
                    Trace.endSection()
                }
            }
        }
    }
}
