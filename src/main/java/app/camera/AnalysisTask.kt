package app.camera

import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import app.cardscan.CardTextAnalyzer
import com.renretia.unified.nets.utils.DiagnosticsLogger
import java.util.concurrent.ExecutorService
import com.google.common.util.concurrent.ListenableFuture

/**
 * Background tasks; [operationType] 0 binds the card scanner's camera preview and analysis (the
 * other kinds are kept in AnalysisTaskUnusedKinds).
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
                val cameraProvider = (cameraOptions as ListenableFuture<*>).get() as ProcessCameraProvider
                val preview: Preview = Preview.Builder().build()
                preview.setSurfaceProvider((provider2 as PreviewView).surfaceProvider)
                // Backpressure strategy 0: while the analyzer is busy only the latest frame is kept.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                // Frames are delivered to the CardTextAnalyzer on the given executor.
                imageAnalysis.setAnalyzer(
                    newEdgeDetectionProducer as ExecutorService, newBitmapProducer as CardTextAnalyzer
                )
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                try {
                    // unbindAll() runs before bindToLifecycle(), which binds the preview and the
                    // analysis for cameraSelector to lifecycleOwner.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalysis)
                } catch (e: Exception) {
                    val loggingEnabled = DiagnosticsLogger.enabled
                    Log.e("AnalysisTask", "Binding camera use cases failed", e)
                }
            }
        }
    }
}
