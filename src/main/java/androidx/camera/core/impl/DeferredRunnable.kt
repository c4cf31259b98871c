package androidx.camera.core.impl

import android.content.Intent
import android.view.inputmethod.InputMethodManager
import app.binding.FragmentLinkCardBinding
import app.biometric4.SharedHelper
import app.home3.HomeFragment
import app.notify.HomePrepaidFragment
import app.pagelist.resume.ScanQRFragment
import app.pagelist.resume.ScanResultListener
import barcode.ZxingFrameAnalyzer
import cardlink.ui.LinkCardFragment
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.quamera.nofsdk.request.PinOverlayFragment
import com.renretia.unified.nets.entities.home.PrepaidCard
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One Runnable that serves many call sites: kind selects the case, and first and second are that case's two
 * arguments. Their types differ per case, so a wrong pairing fails with ClassCastException only
 * when run() executes.
 */
class DeferredRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable
{
    override fun run() {
        when (kind) {
            2 ->
            {

                // Each step returns without effect when the fragment is not under a HomeFragment,
                // the adapter is null, or no card is a PrepaidCard.
                val homeFragment = (first as HomePrepaidFragment).parentFragment as HomeFragment? ?: return
                val adapter = homeFragment.adapter ?: return
                DiagnosticsLogger.debugEnabled
                val prepaidCardPosition = adapter.cards.indexOfFirst { item -> item is PrepaidCard }
                if (prepaidCardPosition == -1) return
                val item = adapter.cards.getOrNull(prepaidCardPosition) as? PrepaidCard ?: return
                val list = second as ArrayList<NPCHomeResponse>
// Do nothing as old data and updated data are same
                if (item.listData != list) {
                    DiagnosticsLogger.debugEnabled
                    item.listData = list
                    adapter.notifyDataSetChanged()
                }

            }
            // Only receivers holding the given permission get the broadcast; nothing is sent when
            // the fragment has no context.
            3 -> (first as HomePrepaidFragment).context?.sendBroadcast(second as Intent, "com.quamera.reader.permission.PUSH_NOTIFICATION")
            18 ->{
                val linkCardFragment = (first as SharedHelper).owner as LinkCardFragment
                ((second as LinkCardFragment).requireBinding() as FragmentLinkCardBinding).cardNumberEditText.let {
                    (linkCardFragment.requireActivity()
                        .getSystemService("input_method") as InputMethodManager).restartInput(
                        it
                    )
                }
            }
            23 -> {
                val source = first as TaskCompletionSource<Any?>
                val call = second as Callable<*>?
                try {
                    call!!.call()
                    // Success completes the task with a null result.
                    source.setResult(null)
                } catch (e: Exception) {
                    // The failure goes to the task first and is then rethrown wrapped, so the
                    // thread running this sees it too. A null call ends up here as a
                    // NullPointerException.
                    source.setException(e)
                    throw RuntimeException(e)
                }
            }
            28 ->{


                // A new single-thread executor analyses frames one at a time, in arrival order.
                val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

                val cameraXModule = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                // Frames are decoded by the barcode stand-in (ZXing) and the codes found go to the
                // screen's result listener.
                val fragment = first as ScanQRFragment
                cameraXModule.setAnalyzer(cameraExecutor, ZxingFrameAnalyzer(ScanResultListener(fragment, 0)))

                val future = second as ListenableFuture<*>
                fragment.cameraProvider = future.get() as ProcessCameraProvider?


                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(fragment.requireBinding().previewView.surfaceProvider)

                val cameraProvider = fragment.cameraProvider
                if (cameraProvider != null) {
                    try {
                        // The result is discarded. A device with no front camera is ignored.
                        cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                    } catch (e: Exception) {
                        // A missing front camera is ignored
                    }
                }

                val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                try {
                    // Every use case is unbound before binding, so preview and analysis attach to
                    // the back camera alone.
                    fragment.cameraProvider?.unbindAll()
                    // The previous bind's executor lost its analysis above; the fragment's
                    // onDestroy shuts down the last one.
                    fragment.cameraExecutor?.shutdown()
                    fragment.cameraExecutor = cameraExecutor

                    fragment.cameraProvider?.bindToLifecycle(
                        fragment,
                        cameraSelector,
                        preview,
                        cameraXModule
                    )
                } catch (e: Exception) {
                    // If binding fails, the error is printed.
                    DiagnosticsLogger.debugEnabled
                    e.printStackTrace()
                }


            }
        }
    }

}
